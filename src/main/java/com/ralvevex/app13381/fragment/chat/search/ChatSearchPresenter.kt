/*
 * Runs chat searches through the repository and hands each outcome to the view. Conversation
 * searches are debounced: each call cancels the pending runnable, builds a new one and posts it on
 * callHandler, so the shared currentCallRunnable always refers to the latest scheduled search.
 * New-user searches skip that path and go straight to the repository. Both searches pass the
 * presenter's coroutineContext and two lambdas that forward the success response or the error id
 * and message to the view.
 */
package com.ralvevex.app13381.fragment.chat.search

import android.os.Handler
import com.ralvevex.app13381.activity.menu.MenuController
import timber.log.Timber

class ChatSearchPresenter(val view: ChatSearchContract.View,
                          menuController: MenuController) : ChatSearchContract.Presenter() {

    companion object {
        /**
         * The value is in milliseconds and is widened to Long where the runnable is posted.
         */
        private const val DELAY_MILLIS = 300
    }

    private val chatRepository = menuController.chatRepository

    /**
     * Handler() uses the Looper of the thread that constructs the presenter, so delayed searches
     * start on that thread.
     */
    private val callHandler = Handler()
    /**
     * Null until the first conversation search. It is kept only so the next call can remove this
     * runnable before it runs.
     */
    private var currentCallRunnable: Runnable? = null

    // Debounces conversation searches: only the last request within DELAY_MILLIS is performed
    override fun searchConversations(query: String?,
                                     conversationId: String?,
                                     count: Int,
                                     isPagination: Boolean) {
        stopPreviousRunnable()
        initNewRequestRunnable(query, conversationId, count, isPagination)
        callHandler.postDelayed(currentCallRunnable, DELAY_MILLIS.toLong())
    }

    override fun searchNewUsers(query: String,
                                clientId: Int?,
                                count: Int,
                                isPagination: Boolean) {
        // There is no delay or cancellation here, so every call reaches the repository.
        performSearchUsers(query, clientId, count, isPagination)
    }

    private fun stopPreviousRunnable() {
        // Removing a runnable that has already run has no effect, and the null case on the first
        // call is skipped.
        currentCallRunnable?.let { callHandler.removeCallbacks(it) }
    }

    private fun initNewRequestRunnable(searchQuery: String?,
                                       rootConversationId: String?,
                                       count: Int,
                                       isPagination: Boolean) {
        // The lambda captures this call's arguments, so the delayed run uses the values of the
        // call that scheduled it.
        currentCallRunnable = Runnable {
            performSearchConversation(searchQuery, rootConversationId, count, isPagination)
        }
    }

    private fun performSearchUsers(searchQuery: String,
                                      clientId: Int?,
                                      count: Int,
                                      isPagination: Boolean) {
        Timber.d("performSearchUsers $isPagination")
        // Both callbacks hide the loading indicator before forwarding. The isPagination flag
        // reaches the view unchanged.
        chatRepository.getChatSearchNewUser(
                searchQuery,
                clientId,
                count,
                coroutineContext,
                { response ->
                    view.hideLoading()
                    view.onSearchNewUserSuccess(response, isPagination)
                },
                { errorId, errorMsg ->
                    view.hideLoading()
                    view.onSearchNewUserError(errorId, errorMsg)
                }
        )
    }

    private fun performSearchConversation(searchQuery: String?,
                                          rootConversationId: String?,
                                          count: Int,
                                          isPagination: Boolean) {
        Timber.d("performSearchConversation $isPagination")
        chatRepository.getChatSearchResult(
                searchQuery,
                rootConversationId,
                count,
                coroutineContext,
                { response ->
                    view.onSearchConversationSuccess(response, isPagination)
                },
                { errorId, errorMsg ->
                    view.hideLoading()
                    view.onSearchConversationError(errorId, errorMsg)
                }
        )
    }
}
