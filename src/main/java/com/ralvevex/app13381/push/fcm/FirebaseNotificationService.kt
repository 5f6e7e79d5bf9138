/*
 * Handles Firebase messaging callbacks. Incoming message data goes to the notification handler.
 * Each new token is saved in shared preferences and registered with the server along with the
 * device id. Dependencies are injected in onCreate, before any callback can use them, and a
 * registration still pending is cancelled in onDestroy.
 */
package com.ralvevex.app13381.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app13381.MainApplication
import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13381.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class FirebaseNotificationService : FirebaseMessagingService() {

    /**
     * Counted down when registration either succeeds or fails.
     */
    private val latch = CountDownLatch(1)
    private var job: Job? = null

    @Inject lateinit var appConfigRepository: AppConfigRepository
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var notificationHandler: NotificationHandler

    companion object {
        private const val TAG = "FirebaseNotificationService"
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
    }

    private fun sendRegistrationToServer(token: String) {
        val model = RegisterGcmDeviceModel(token, getDeviceId(this))
        Timber.d("sendRegistrationToServer")
        // Kept in a field so onDestroy can cancel a registration still running; a later token
        // replaces the reference.
        job = appConfigRepository.registerFcmDevice(model, Job(),
                { latch.countDown() },
                { _, _ -> latch.countDown() })
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From ${remoteMessage.from} Bundle = ${remoteMessage.data}")
        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh")
        // Stored before the network call, so the token is kept even if registration fails.
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.apply {
            if (!isCancelled) {
                cancel()
            }
        }
    }

    /**
     * If injector is null, the lateinit fields stay unset and any callback that reads them throws.
     */
    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

}
