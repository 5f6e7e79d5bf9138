/*
 * Sets up the process once at start: debug logging when Configuration.SHOW_LOGS is on, the Realm
 * database, then the Dagger injector built from AppModule. It also keeps the last activity passed
 * to setCurrentActivity until it is replaced or set to null.
 */
package com.ralvevex.app13381

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13381.component.DaggerInjector
import com.ralvevex.app13381.component.Injector
import com.ralvevex.app13381.component.module.AppModule
import io.realm.Realm
import timber.log.Timber

class MainApplication : Application() {

    /**
     * Null until onCreate has run, so readers must use a safe call.
     */
    var injector: Injector? = null
        private set

    private var currentActivity: AppCompatActivity? = null

    override fun onCreate() {
        super.onCreate()
        if (Configuration.SHOW_LOGS) {
            Timber.plant(Timber.DebugTree())
        }
        Realm.init(this)
        injector = DaggerInjector.builder()
            .appModule(AppModule(this))
            .build()
    }

    fun getCurrentActivity(): AppCompatActivity? = currentActivity

    fun setCurrentActivity(activity: AppCompatActivity?) {
        currentActivity = activity
    }
}
