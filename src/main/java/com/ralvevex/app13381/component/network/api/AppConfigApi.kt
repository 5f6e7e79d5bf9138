/*
 * Declares Retrofit calls for app-wide setup and device bookkeeping: loading the app config, menu
 * and app details, and reporting the device's push token, logout and location to the server. Calls
 * typed as ResponseBody hand back the raw body, so no model is decoded from those responses.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.DeviceLocationModel
import com.ralvevex.app13381.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13381.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13381.model.push.UnregisterDeviceModel
import com.ralvevex.app13381.model.settings.appconfig.AppConfig
import com.ralvevex.app13381.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {

    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>

    /**
     * appId is placed in the path, not the query, so 42 requests Application/AppConfigV2/42, and
     * the same holds for getAppDetails below.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>
}
