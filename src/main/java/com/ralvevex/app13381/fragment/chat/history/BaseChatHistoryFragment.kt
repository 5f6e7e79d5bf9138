/*
 * Shows the user's chat conversations in a swipe-to-refresh list, loads them through a
 * ChatHistoryPresenter, and keeps the list current by updating, moving or inserting rows as
 * ChatMessageReceivedEvent posts arrive on the main thread. Subclasses supply the layout resource
 * and how the title is displayed. The lifecycle order matters: onAttach obtains the menu and
 * navigation controllers before onViewCreated builds the presenter and adapter. EventBus
 * registration lasts from onStart to onStop. Per-chat registration with the presenter is dropped
 * for every listed conversation on resume and restored on pause.
 */
package com.ralvevex.app13381.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.activity.menu.NavigationController
import com.ralvevex.app13381.base.fragment.BaseFragment
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13381.view.chatplaceholder.BaseChatPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    companion object {
        val TAG: String = BaseChatHistoryFragment::class.java.simpleName
    }

    /**
     * Set in onAttach from the hosting activity; the cast throws if the activity does not
     * implement MenuController.
     */
    protected lateinit var menuController: MenuController

    /**
     * Fallback title, used in onResume when the configured chat menu item has a null or empty
     * title.
     */
    val title: String by lazy { getString(R.string.CHAT) }

    override fun isDrawerEnabled(): Boolean = true

    private lateinit var presenter: ChatHistoryContract.Presenter

    private lateinit var navigationController: NavigationController

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.chat_history_recycler)

    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)

    private val startChatBtn: Button by view(R.id.start_chat)

    private lateinit var adapter: ChatHistoryAdapter

    /**
     * Becomes true on the first scroll callback and is never reset, so from then on every incoming
     * message smooth-scrolls the list to the top.
     */
    private var shouldAnchorFirstMessage = false

    /**
     * True between onResume and onPause; it decides whether newly listed conversations are
     * unregistered at once.
     */
    private var isAppVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created here, so nothing may call it before onViewCreated runs or the
        // lateinit access throws.
        presenter = ChatHistoryPresenter(this, menuController)
        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        // Without a stored token the history is never requested and the user is sent to sign-in
        // instead.
        if (menuController.accountManager.isTokenExist) {
            requestChatHistory()
        } else {
            navigationController.goLoginSignIn()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires on any scroll callback, including the zero-delta call RecyclerView makes
                // after layout changes.
                shouldAnchorFirstMessage = true
            }
        })
        recycler.setHasFixedSize(true)
        recycler.setEmptyView(placeholder)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment itself handles pull-to-refresh through onRefresh.
        refreshLayout.setOnRefreshListener(this)
    }

    override fun getPresenter() = presenter as BasePresenter

    abstract fun getLayoutRes(): Int

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // The spinner is cleared before the request goes out, so the swipe indicator does not stay
        // visible while the presenter works.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result empties the list and shows the support placeholder.
        if (conversations.isEmpty()) {
            adapter.addAll(conversations)
            placeholder.showSupportContainer()
        } else {
            adapter.addAll(conversations)
            // onResume unregisters only what the adapter held at that moment, which may be nothing
            // before the first load, so the conversations just loaded are unregistered here if the
            // screen is visible.
            if (isAppVisible)
                unsubscribeFromAllChatNotifications()
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // The !! throws if the error arrives after the fragment has been detached from its
        // context.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage) {
            recycler.smoothScrollToPosition(0)
        }
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        for (model in adapter.conversations) {
            presenter.unregisterChat(model.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        for (model in adapter.conversations) {
            presenter.registerChat(model.id)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        // This is the adapter's own list, changed in place, so each change must be followed by a
        // matching notify call.
        val conversations = adapter.conversations
        // For example, a message for the conversation at index 3 updates row 3 with the event as
        // payload, then moves that conversation to index 0 and reports notifyItemMoved(3, 0).
        conversations
                .withIndex()
                .firstOrNull { event.chatMessage.conversationId == it.value.id }
                ?.let {
                    val index = it.index
                    val conversation = it.value
                    conversation.lastMessage = event.chatMessage
                    // The change is reported while the index still points at the old position,
                    // before the move.
                    adapter.notifyItemChanged(index, event)
                    conversations.removeAt(index)
                    conversations.add(0, conversation)
                    adapter.notifyItemMoved(index, 0)
                    scrollToFirstMessageIfNeeded()
                } ?: run {
            // Checked before the insert, because a list that was empty gets a full refresh instead
            // of an item insertion.
            val isConversationsEmpty = conversations.isEmpty()
            // A message for a conversation not in the list creates a new conversation at the top.
            val conversation = fromMessage(event.chatMessage)
            conversations.add(0, conversation)
            if (isAppVisible) {
                // Matches onResume, which unregisters every listed conversation while the screen
                // is visible.
                presenter.unregisterChat(conversation.id)
            }
            if (isConversationsEmpty) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyItemInserted(0)
            }
            scrollToFirstMessageIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        // Registration is dropped for each conversation currently in the adapter.
        unsubscribeFromAllChatNotifications()
        // The configured menu title wins; the string resource is used only when it is null or
        // empty.
        val title = menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
                .takeIfNotNullNorEmpty() ?: this.title
        setTitle(title)
    }

    abstract fun setTitle(title: String?)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Each listed conversation is registered again with the presenter while the screen is not
        // visible.
        subscribeToAllChatNotifications()
        // Stops the spinner and its animation so it is not left running when the fragment returns.
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so events reach the list only while it is
        // started.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        // A pull gives a fresh request through the same path as the initial load.
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                // This return leaves the function directly, so the when never yields a value for
                // this branch.
                return true
            }
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                return true
            }
            else -> false
        }
    }

    private fun startChatWithAdmin() {
        // Reuses the first existing CLIENT_TO_ADMIN conversation; only when none is listed does it
        // open a new admin chat room.
        adapter.conversations
                .find { ChatConversationModel.Type.CLIENT_TO_ADMIN == it.type }
                ?.let { navigationController.goExistedChatRoom(it) }
                ?: navigationController.goAdminChatRoom()
    }

}
