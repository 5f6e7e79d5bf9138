/*
 * Starts push delivery from an activity; create always returns a GcmPushServiceStarter.
 */
package com.ralvevex.app13381.push

import android.app.Activity
import com.ralvevex.app13381.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {
    abstract fun start(activity: Activity)

    companion object {
        @JvmStatic
        fun create(): PushServiceStarter = GcmPushServiceStarter()
    }
}
