/*
 * Defines the contract between the chat search screen and its presenter. The view takes results
 * and errors for the two searches, conversations and new users, and also handles pull-to-refresh,
 * adapter clicks, list pagination and the drawer option. The presenter runs the two paged
 * searches.
 */
package com.ralvevex.app13381.fragment.chat.search

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListView
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.recycler.adapter.chat.ChatSearchAdapter

interface ChatSearchContract {

    interface View : BasePaginationListView, SwipeRefreshLayout.OnRefreshListener, ChatSearchAdapter.OnSendMessageClickListener, OnDrawerOptionEnabled {

        fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean)

        fun onSearchConversationError(errorId: Int?, errorMsg: String?)

        fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean)

        fun onSearchNewUserError(errorId: Int?, errorMsg: String?)

    }

    abstract class Presenter : BasePresenter() {

        /**
         * A null conversationId asks for the first page; otherwise the fragment passes the id of
         * the last loaded conversation, and count is the page size.
         */
        abstract fun searchConversations(query: String?, conversationId: String?, count: Int, isPagination: Boolean)

        /**
         * The cursor here is an Int client id, null for the first page, otherwise the id of the
         * last loaded user.
         */
        abstract fun searchNewUsers(query: String, clientId: Int?, count: Int, isPagination: Boolean)

    }
}
