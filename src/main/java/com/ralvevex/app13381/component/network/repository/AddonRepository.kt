/*
 * Wraps the three add-on endpoints of AddonApi so that callers get their results through onSuccess
 * and onFailed callbacks instead of handling Deferred values themselves. Each method makes the API
 * call and passes its Deferred to a helper, together with the caller's coroutine context, both
 * callbacks and the shared tokenErrorHandler. The helper is runAsync when a body comes back, or
 * runWithoutResultAsync when the caller needs no body.
 */
package com.ralvevex.app13381.component.network.repository

import com.ralvevex.app13381.component.network.TokenErrorHandler
import com.ralvevex.app13381.component.network.api.AddonApi
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.addon.AppPageModel
import com.ralvevex.app13381.model.addon.PageEmailModel
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.util.extension.runAsync
import com.ralvevex.app13381.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(
        private val addonApi: AddonApi,
        private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (appPageModel: AppPageModel) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(addonApi.getAppPages(pageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is forwarded to the API as is, null included, and the page arrives wrapped in
     * a PaginationResponse.
     */
    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext, onSuccess: (tabSectionsItem: PaginationResponse<TabSectionsItem>) -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext, onSuccess: () -> Unit, onFailed: (code: Int, message: String) -> Unit) {
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
