/*
 * Runs a two-stage chat search: each typed query first pages through matching conversations, and
 * once a conversation page reports isLast it moves on to paging through new users to start a chat
 * with. Text changes and pull-to-refresh go through requestConversations to the presenter. The
 * presenter's success and error callbacks feed the adapter and update the shared isLoading and
 * isSearchUser flags. Those flags, with the last stored page of each kind, decide in
 * isNeedToLoadMore and loadMoreItems which search scrolling continues and from which cursor.
 * menuController must be set in onAttach before onViewCreated builds the presenter, adapter and
 * colours from it.
 */
package com.ralvevex.app13381.fragment.chat.search

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13381.recycler.adapter.chat.ChatSearchAdapter
import com.ralvevex.app13381.util.extension.android.castActivity
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.setInputAdjustResize
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.AnimatedSearchView
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

abstract class BaseChatSearchFragment : BasePaginationListFragment(), ChatSearchContract.View {

    companion object {
        /**
         * Page size sent with every conversation and new-user request, first pages and later pages
         * alike.
         */
        protected const val CONVERSATION_PER_CALL = 10
        val TAG: String = BaseChatSearchFragment::class.java.simpleName
    }

    private lateinit var presenter: ChatSearchContract.Presenter
    /**
     * Taken from the host activity in onAttach; onViewCreated here and in the subclass relies on
     * it already being set.
     */
    protected lateinit var menuController: MenuController
    protected val toolbar: Toolbar by view(R.id.toolbar_layout)
    private val animatedSearch: AnimatedSearchView by view(R.id.animated_search_view)
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Last conversation page received; its data gives the next cursor, and its isLast flag ends
     * conversation paging and starts the user search.
     */
    private lateinit var chatSearchModel: PaginationResponse<ChatConversationModel>
    /**
     * Last new-user page received, used the same way for the user search's cursor and isLast flag.
     */
    private lateinit var newUserPaginationResponse: PaginationResponse<NewUserConversationModel>
    /**
     * True while a request is pending, so scrolling cannot start a second page request; every
     * callback clears it, though a finished conversation search sets it again when it starts the
     * user search.
     */
    private var isLoading = false
    /**
     * Selects which search scroll paging continues: false for conversations, true once the user
     * search has started.
     */
    private var isSearchUser = false
    private lateinit var searchAdapter: ChatSearchAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onAttach because it needs menuController, which onAttach has
        // already set.
        presenter = ChatSearchPresenter(this, menuController)
        initRecycler()
        initRefreshLayout()
        activity!!.setInputAdjustResize()
        initAnimatedSearchView()
    }

    private fun initRefreshLayout() {
        refreshLayout.setColorSchemeColors(menuController.brandColor)
        refreshLayout.setOnRefreshListener(this)
    }

    private fun initRecycler() {
        searchAdapter = ChatSearchAdapter(menuController, this)
        placeholder.setColor(menuController.brandColor)
        placeholder.showEmptySearchResults()
        linearLayoutManager = LinearLayoutManager(activity)
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = linearLayoutManager
        recycler.addOnScrollListener(getRecyclerListener(linearLayoutManager, this@BaseChatSearchFragment))
        recycler.adapter = searchAdapter
    }

    private fun isLastItem(): Boolean {
        // Reads the flag of the active search; after the user search starts, conversations are
        // done and only the users' isLast matters.
        return if (isSearchUser) newUserPaginationResponse.isLast else chatSearchModel.isLast
    }

    override fun isNeedToLoadMore(): Boolean {
        val lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()
        // Fires from one before the last position onward. Example: 10 items, last fully visible
        // index 8, so 8 + 1 == 9 >= 10 - 1.
        val currentVisiblePosition = lastCompletelyVisibleItemPosition + 1
        val lastItemPosition = searchAdapter.itemCount - 1
        // isLoading blocks a new request while one is pending, and isLastItem stops paging once
        // the active search has no more pages.
        return !(isLoading || isLastItem()) && currentVisiblePosition >= lastItemPosition
    }

    override fun loadMoreItems() {
        isLoading = true
        if (isSearchUser) {
            // The id of the last loaded user is the cursor for the next page of the same query
            // text.
            presenter.searchNewUsers(animatedSearch.text, newUserPaginationResponse.data.last().id, CONVERSATION_PER_CALL, true)
        } else {
            // The id of the last loaded conversation is the cursor for the next conversation page.
            presenter.searchConversations(animatedSearch.text, chatSearchModel.data.last().id, CONVERSATION_PER_CALL, true)
        }
    }

    private fun initAnimatedSearchView() {
        animatedSearch.visibility = View.VISIBLE
        // Every text change restarts the search with conversations, from their first page, for the
        // new text.
        animatedSearch.onTextChange = { requestConversations(it) }
        animatedSearch.open()
    }

    internal abstract fun setToolbarTitle(title: String)

    override fun onResume() {
        super.onResume()
        setToolbarTitle(getString(R.string.SEARCH))
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.hideKeyboard()
    }

    override fun isDrawerEnabled() = false

    private fun requestConversations(query: String) {
        Timber.d("requestConversations")
        // An empty query only stops the spinner. No request is sent. Every other query goes to the
        // presenter, which sends only the last one typed.
        if (!query.isEmpty()) {
            isLoading = true
            // A new query always starts with conversations, so scrolling pages conversations again
            // until they report their last page.
            isSearchUser = false
            refreshLayout.isRefreshing = true
            // A null cursor asks for the first page.
            presenter.searchConversations(query, null, CONVERSATION_PER_CALL, false)
        } else {
            refreshLayout.isRefreshing = false
            hideLoading()
        }
    }

    override fun onSearchConversationSuccess(chatSearchModel: PaginationResponse<ChatConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchConversationSuccess = : " + chatSearchModel.data + " ")
        refreshLayout.isRefreshing = false
        // Stored so the next isLastItem and loadMoreItems calls read this page.
        this.chatSearchModel = chatSearchModel
        updateConversationResults(chatSearchModel.data, isPagination)
        // Runs after updateConversationResults has cleared isLoading, so a last page here starts
        // the user search at once.
        getNewUsersIfNeed(chatSearchModel)
    }

    // Once all conversations are loaded, continue with the search for new users
    private fun getNewUsersIfNeed(chatSearchModel: PaginationResponse<ChatConversationModel>) {
        if (chatSearchModel.isLast && !isLoading) {
            isLoading = true
            isSearchUser = true
            // A null cursor asks for the first page of users for the text still in the search
            // field; isPagination is passed as true even for this first page.
            presenter.searchNewUsers(animatedSearch.text, null, CONVERSATION_PER_CALL, true)
        }
    }

    private fun updateConversationResults(chatConversations: List<ChatConversationModel>, isPagination: Boolean) {
        isLoading = false
        if (isPagination) {
            searchAdapter.addConversationPaginationList(chatConversations)
        } else {
            searchAdapter.addChatConversationList(chatConversations)
        }
    }

    private fun updateUserResults(userConversationModels: List<NewUserConversationModel>, isPagination: Boolean) {
        // A delimiter is added before each non-empty user page, the first one and every later one.
        searchAdapter.addDelimeter()
        Timber.d("updateUserResults : isPagination = $isPagination list = $userConversationModels")
        if (isPagination) {
            searchAdapter.addUserPaginationList(userConversationModels)
        } else {
            searchAdapter.addUserConversationList(userConversationModels)
        }
    }

    override fun onSearchConversationError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Errors show the empty-results placeholder and a toast, then clear isLoading so a later
        // scroll or refresh can try again.
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onSearchNewUserSuccess(newUserConversationModel: PaginationResponse<NewUserConversationModel>, isPagination: Boolean) {
        Timber.d("onSearchNewUserSuccess: " + newUserConversationModel.data)
        refreshLayout.isRefreshing = false
        newUserPaginationResponse = newUserConversationModel
        val data = newUserConversationModel.data
        // An empty user page adds nothing, not even the delimiter, but its isLast flag was still
        // stored above.
        if (!isEmptyOrNullCollection(data)) {
            updateUserResults(data, isPagination)
        }
        isLoading = false
    }

    override fun onSearchNewUserError(errorId: Int?, errorMsg: String?) {
        refreshLayout.isRefreshing = false
        // Points isLastItem back at the conversation response, which had reported its last page
        // when the user search began, so scrolling does not retry users.
        isSearchUser = false
        placeholder.showEmptySearchResults()
        showErrorToast(context!!, errorId, errorMsg)
        isLoading = false
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // Re-runs the current text; an empty field only stops the refresh spinner.
        requestConversations(animatedSearch.text)
    }

    /**
     * A conversation row opens its existing chat; a user row in the next method opens a new chat
     * for that user.
     */
    override fun onOpenConversationClicked(chatConversation: ChatConversationModel) {
        menuController.navigationController.goExistedChatRoom(chatConversation)
    }

    override fun onCreateConversationClicked(newUserConversationModel: NewUserConversationModel) {
        menuController.navigationController.goInitialChatRoom(newUserConversationModel)
    }
}
