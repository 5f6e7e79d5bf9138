/*
 * Declares the Retrofit endpoints for configurable app pages: loading a page's config by id,
 * emailing a shared page, and paging through a tab's sections. Each call returns a Deferred that
 * the caller awaits for the decoded result.
 */
package com.ralvevex.app13381.component.network.api

import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.addon.AppPageModel
import com.ralvevex.app13381.model.addon.PageEmailModel
import com.ralvevex.app13381.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int) : Deferred<AppPageModel>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel) : Deferred<ResponseBody>

    /**
     * Sections come back wrapped in PaginationResponse, and a null lastSectionId is dropped from
     * the query string entirely while tabId is always sent.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int,
                       @Query("lastSectionId") lastSectionId: Int?) : Deferred<PaginationResponse<TabSectionsItem>>

}
