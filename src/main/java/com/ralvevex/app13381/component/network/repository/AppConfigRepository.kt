/*
 * Gives access to app configuration, the menu, device registration, location reporting and app
 * details through AppConfigApi, in two styles. getAppConfig and getMenuConfig return the API's
 * Deferred untouched, so no callback, context or tokenErrorHandler is involved. For those two, the
 * caller must await the Deferred and deal with any failure. The remaining methods pass the API's
 * Deferred, the caller's context, both callbacks and tokenErrorHandler to runAsync or
 * runWithoutResultAsync.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.AppConfigApi
import com.ralvevex.app13381.model.DeviceLocationModel
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13381.model.push.UnregisterDeviceModel
import com.ralvevex.app13381.model.settings.appconfig.AppConfig
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class AppConfigRepository(private val appConfigApi: AppConfigApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * The Job from runWithoutResultAsync is returned, so the caller keeps a handle on this
     * request, unlike unRegisterDevice below.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * The Job that runWithoutResultAsync gives back is dropped here, so callers have nothing to
     * track or cancel this request with.
     */
    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
    
    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext, onSuccess: (model: AppDetailsModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(appConfigApi.getAppDetails(appId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
