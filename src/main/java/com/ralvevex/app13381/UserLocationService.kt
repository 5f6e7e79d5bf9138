/*
 * Handles each start command by sending at most one location report. The newest cached fix and the
 * device id go to AppConfigRepository.sendLocation. The start ends through its own startId on
 * success, on failure, or when there is nothing to send. Send callbacks run on the main dispatcher
 * under a job that onDestroy cancels.
 */
package com.ralvevex.app13381

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.component.network.repository.AppConfigRepository
import com.ralvevex.app13381.model.DeviceLocationModel
import com.ralvevex.app13381.util.getDeviceId

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import timber.log.Timber

/**
 * Reports the device's last known location for this device id once per start, then stops. Without
 * a location permission or a known location nothing is sent.
 */
class UserLocationService : Service() {

    @JvmField
    @Inject
    var appConfigRepository: AppConfigRepository? = null

    /**
     * Shared parent of the send coroutines; as a SupervisorJob, one failed send does not cancel
     * the others.
     */
    private val job = SupervisorJob()

    override fun onCreate() {
        super.onCreate()
        (application as? MainApplication)?.injector?.inject(this)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val location = lastKnownLocation()
        val repository = appConfigRepository
        if (location == null || repository == null) {
            // stopSelf(startId) stops the service only if no later start has arrived, so
            // overlapping starts each finish their own send.
            stopSelf(startId)
        } else {
            val model = DeviceLocationModel(getDeviceId(this), location.latitude, location.longitude)
            repository.sendLocation(model, Dispatchers.Main + job, { stopSelf(startId) }, { code, message ->
                Timber.e("sendLocation failed, $code $message")
                stopSelf(startId)
            })
        }
        // If the process is killed, the service is not restarted until a new start command
        // arrives.
        return START_NOT_STICKY
    }

    /**
     * The freshest fix among the enabled providers.
     */
    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        // Either permission is enough; with neither granted the method returns null before the
        // LocationManager is touched.
        val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }
        if (!granted) return null
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // getProviders(true) lists only enabled providers, and a provider without a cached fix is
        // dropped. The fix with the largest time wins: with gps at time 1000 and network at 5000,
        // the network fix is returned. No providers or no fixes yield null.
        return locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
