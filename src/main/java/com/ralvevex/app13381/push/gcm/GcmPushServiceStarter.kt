/*
 * Starts the Firebase notification service from an activity only after checking Google Play
 * services. When they are unavailable, it shows the resolution dialog if the user can fix the
 * error, and otherwise finishes the activity.
 */
package com.ralvevex.app13381.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app13381.push.PushServiceStarter
import com.ralvevex.app13381.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {

    companion object {
        /**
         * Request code for the error dialog; the dialog's result comes back to the activity under
         * this code.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)
            return if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                // Both failure paths return false, so no service is started.
                false
            } else {
                true
            }
        }
    }

    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            activity.startService(Intent(activity, FirebaseNotificationService::class.java))
        }
    }
}
