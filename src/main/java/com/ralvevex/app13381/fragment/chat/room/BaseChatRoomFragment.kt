/*
 * Implements the shared part of a chat room screen. It shows one conversation's messages in a
 * reversed, paginated list. It sends, edits, retries and uploads messages through a
 * ChatRoomContract presenter, and reacts to EventBus events for incoming messages, typing and seen
 * updates. onCreate reads ChatConversationData from the arguments, and onViewCreated builds the
 * presenter and wires the views before it either asks for the admin conversation or loads the
 * first page. Presenter callbacks then feed the adapter, and messageToSend is the state that send
 * entry points share with the upload, error and retry callbacks. Subclasses supply the toolbar.
 */
package com.ralvevex.app13381.fragment.chat.room

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.BasePaginationListFragment
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.account.acountmodel.Account
import com.ralvevex.app13381.model.chat.ChatInitialMessage
import com.ralvevex.app13381.model.chat.ChatIsTypingModel
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13381.model.chat.chatconversationdata.hasPendingUserId
import com.ralvevex.app13381.model.chat.chatconversationdata.isPendingUserAdmin
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatcreatemessage.conversationMessage
import com.ralvevex.app13381.model.chat.chatcreatemessage.createMessageToRetry
import com.ralvevex.app13381.model.chat.chatcreatemessage.fromChatMessage
import com.ralvevex.app13381.model.chat.chatcreatemessage.initialWithAdmin
import com.ralvevex.app13381.model.chat.chatcreatemessage.initialWithClients
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.eventbus.DrawerOpenedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatIsTypingEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatMessageSeenEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13381.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13381.model.eventbus.chat.OpenMapEvent
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.UploadedFileModel
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.RecyclerTopScrolledListener
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app13381.service.ChatService
import com.ralvevex.app13381.util.AdjustKeyboardUtil
import com.ralvevex.app13381.util.consolidateMessages
import com.ralvevex.app13381.util.getMessageForPreview
import com.ralvevex.app13381.util.getLastMessage
import com.ralvevex.app13381.util.isExistMoreThenOneMessage
import com.ralvevex.app13381.util.openMapApplication
import com.ralvevex.app13381.util.PendingUIExecutor
import com.ralvevex.app13381.util.extension.android.hideKeyboard
import com.ralvevex.app13381.util.extension.android.setInputAdjustResize
import com.ralvevex.app13381.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13381.util.extension.android.showKeyboard
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.listener.SimpleTextWatcher
import com.ralvevex.app13381.util.toast.showErrorToast
import com.ralvevex.app13381.util.toast.showToast
import com.ralvevex.app13381.util.toast.ToastType
import com.ralvevex.app13381.view.ChatBottomPicker
import com.ralvevex.app13381.view.PlaceholderView
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

import timber.log.Timber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must implement initToolbar and setToolbarTitle, and their layout must contain every
 * view id looked up below.
 */
abstract class BaseChatRoomFragment : BasePaginationListFragment(), ChatRoomContract.View {

    companion object {
        val TAG = BaseChatRoomFragment::class.java.simpleName

        const val CHAT_CONVERSATION_DATA = "CHAT_CONVERSATION_DATA"

        /**
         * Milliseconds, compared against differences of System.currentTimeMillis in the text
         * watcher.
         */
        private const val TYPING_LETTER_TIME_INTERVAL = 3000
        private const val SHOW_IS_TYPING_DURATION = 4000

        /**
         * Kept in the companion, so every chat room instance shares this one executor for hiding
         * the typing indicator.
         */
        private val IS_TYPING_EXECUTOR = PendingUIExecutor(SHOW_IS_TYPING_DURATION)

        private const val DEFAULT_ZOOM_LEVEL = 17F
        /**
         * Because the layout manager uses reverseLayout, adapter position 0 is the newest message
         * at the bottom.
         */
        private const val FIRST_ITEM_POSITION = 0

        /**
         * Builds the arguments that onCreate reads back under CHAT_CONVERSATION_DATA.
         */
        @JvmStatic
        protected fun getChatConversationArgBundle(conversationData: ChatConversationData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(CHAT_CONVERSATION_DATA, conversationData)

            return bundle
        }
    }

    protected val toolbar: Toolbar by view(R.id.toolbar)

    internal abstract fun initToolbar()
    /**
     * Called on every onResume with the conversation's title.
     */
    internal abstract fun setToolbarTitle(title: String)

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    private lateinit var chatAdapter: ChatRoomAdapter

    /**
     * Latest page from the presenter, or null before the first onMessagesReceived; while it is
     * null, isNeedToLoadMore returns false.
     */
    private var chatMessagePaginationResponse: PaginationResponse<ChatMessage>? = null

    private lateinit var messageList: List<ChatMessage>

    /**
     * Starts at 0, so the first keystroke always passes the interval check. For example, with a
     * send at 10000 ms, a key at 12000 ms is skipped (2000 is not above 3000) and a key at 13500
     * ms sends again.
     */
    private var sentIsTypingTime: Long = 0

    private var lastItemIndex: Int = 0

    /**
     * True between onResume and onPause; onMessageSentSuccess uses it to choose between
     * registering and unregistering the new conversation.
     */
    private var isFragmentVisible: Boolean = false

    private var isLoading: Boolean = false

    private lateinit var presenter: ChatRoomContract.Presenter

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Assigned in onCreate, only when the conversation argument is present.
     */
    protected lateinit var menuController: MenuController

    /**
     * Its conversationId is mutable and is filled in once the server returns a conversation,
     * either from the admin lookup or from the first sent message.
     */
    private lateinit var conversationData: ChatConversationData

    /**
     * Restored in onViewCreated and dereferenced with !! when a retry copy or a preview row is
     * built.
     */
    private var account: Account? = null

    /**
     * The most recently built outgoing message. onUploadSuccess and onMessageSentError read it
     * back after the presenter answers.
     */
    private lateinit var messageToSend: ChatCreateMessage

    /**
     * While non-null, a send click edits this message instead of creating a new one; clearMessage
     * and both upload callbacks reset it.
     */
    private var editMessage: ChatMessage? = null

    /**
     * Adapter position saved with editMessage and handed to the adapter when the edit succeeds.
     */
    private var editMessagePosition: Int = 0

    private val overlay: FrameLayout by view(R.id.overlay)

    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)

    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)

    private val placeholder: PlaceholderView by view(R.id.empty_placeholder)

    private val isTypingView: View by view(R.id.is_typing)

    private val bottomPicker: ChatBottomPicker by view(R.id.chat_bottom_picker_container)

    protected val messageEdit: EditText by view(R.id.message_et)

    // Sends the "is typing" notification at most once per TYPING_LETTER_TIME_INTERVAL
    private val simpleTextWatcher = object : SimpleTextWatcher() {
        // New conversations without an id never send typing notifications.
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)

            val currentTime = System.currentTimeMillis()
            if (currentTime - sentIsTypingTime > TYPING_LETTER_TIME_INTERVAL && conversationData.hasConversationId) {
                presenter.sendIsTyping(conversationData.conversationId)
                sentIsTypingTime = currentTime
            }
        }
    }

    // Created in onViewCreated for each new view, because the view does not exist at
    // construction. The first access happens in onStart, after onViewCreated.
    private lateinit var adjustKeyboardUtil: AdjustKeyboardUtil

    /**
     * The host activity must be a MenuActivity, or the cast throws ClassCastException. Without the
     * argument, conversationData and menuController stay uninitialized, and the first read in
     * onViewCreated throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        arguments?.getParcelable<ChatConversationData>(CHAT_CONVERSATION_DATA)?.let {
            conversationData = it
            menuController = activity as MenuActivity
        }
    }

    /**
     * The keyboard helper and presenter are created before any view wiring, because the text
     * watcher and recycler callbacks use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")

        adjustKeyboardUtil = AdjustKeyboardUtil(activity!!, view)

        // Posted before onStart registers this fragment with EventBus, so this instance does not
        // receive its own event.
        EventBus.getDefault().post(ChatOpenedEvent(conversationData.conversationId))

        presenter = ChatRoomPresenter(this, menuController)

        account = menuController.accountManager.restoreAccount()

        // Returning false lets the touch continue to the views below; the overlay only notices
        // interaction in order to send seen requests.
        overlay.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                onUserInteraction()
                return false
            }
        })
        placeholder.setColor(menuController.brandColor)

        initRecycler()
        initToolbar()
        initRefreshLayout()
        initBottomPicker()

        messageEdit.requestFocus()
        messageEdit.addTextChangedListener(simpleTextWatcher)

        showKeyboard(messageEdit)

        context?.run {
            ChatService.tryConnect(this)
        }

        // For a pending admin chat, the conversation is fetched first, and
        // onConversationWithAdminReceived then loads the messages. Other cases without an id reach
        // requestMessagesList, which only shows the placeholder.
        if (!conversationData.hasConversationId) {
            if (conversationData.isPendingUserAdmin) {
                presenter.requestConversationWithAdmin()
                return
            }
        }
        requestMessagesList(null, false)
    }

    /**
     * With reverseLayout true, the list starts at the bottom and older items sit at higher
     * positions. The top-scroll listener therefore drives pagination toward the oldest messages.
     */
    private fun initRecycler() {
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)

        chatAdapter = ChatRoomAdapter(menuController, this)

        recycler.run {
            setHasFixedSize(true)
            setEmptyView(placeholder)
            setLayoutManager(linearLayoutManager)
            addOnScrollListener(RecyclerTopScrolledListener(linearLayoutManager, this@BaseChatRoomFragment))
            adapter = chatAdapter
            addItemDecoration(HorizontalSpaceItemDecoration(this.context))
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.run {
            setColorSchemeColors(menuController.brandColor)
            // Pulling to refresh calls onRefresh, which reloads the first page.
            setOnRefreshListener(this@BaseChatRoomFragment)
        }
    }

    /**
     * This fragment is the picker's listener for the send, attachment, URI and location callbacks
     * further below.
     */
    private fun initBottomPicker() {
        bottomPicker.run {
            setFragment(this@BaseChatRoomFragment)
            setMenuController(this@BaseChatRoomFragment.menuController)
            setOnPickerItemsClickListener(this@BaseChatRoomFragment)
        }
    }

    /**
     * The last visible row is compared with the adapter's last position. lastItemIndex, from the
     * size of the most recently received page, picks loadMoreItems' cursor. messageList is assigned
     * only here, so loadMoreItems must only run after this has returned true.
     */
    override fun isNeedToLoadMore(): Boolean {
        if (chatMessagePaginationResponse != null) {
            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            messageList = chatMessagePaginationResponse!!.getData()
            lastItemIndex = messageList.size - 1
            // Example: after a 20-item page, lastItemIndex is 19. With 40 rows and row 39 visible,
            // and the page not the last, this returns true.
            return !isLoading && !chatMessagePaginationResponse!!.isLast && lastVisibleItem == linearLayoutManager.itemCount - 1
        }
        return false
    }

    override fun loadMoreItems() {
        // isLoading is cleared when messages or an error are received, or on onRefresh, so further
        // page loads stay blocked until then.
        isLoading = true
        requestMessagesList(messageList[lastItemIndex].id, true)
    }

    /**
     * The picker's own state goes into the same bundle and is restored in onActivityCreated only
     * when a saved bundle exists.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        bottomPicker.saveState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (savedInstanceState != null) {
            bottomPicker.restoreState(savedInstanceState)
        }
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * Playback is stopped before the views are torn down; onPause and the drawer event stop it as
     * well.
     */
    override fun onDestroyView() {
        chatAdapter.stopPlaying()
        super.onDestroyView()
    }

    /**
     * Locks input and the send button until clearMessage runs from a success or error callback.
     */
    private fun onMessageSending() {
        Timber.d("onMessageSending")
        enableMessageEdit(false)
        activity?.run {
            hideKeyboard(this)
        }
        bottomPicker.setSendButtonEnable(false)
    }

    /**
     * The first message of a new conversation is where the server-assigned id comes from. The
     * register and unregister choice mirrors what onResume and onPause do for the current
     * visibility.
     */
    override fun onMessageSentSuccess(message: ChatMessage) {
        clearMessage()

        if (!conversationData.hasConversationId) {
            val conversationId = message.conversationId
            conversationData.conversationId = conversationId
            if (isFragmentVisible) {
                presenter.unregisterChat(conversationId)
            } else {
                presenter.registerChat(conversationId)
            }
        }

        // The same message can also arrive through onChatMessageReceived, which uses the same
        // adapter call.
        presenter.removeNotSentMessageIfNeed(message)
        chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
    }

    override fun onMessageEditSuccess(message: ChatMessage) {
        clearMessage()

        presenter.removeNotSentMessageIfNeed(message)

        // Passing -1 deselects the row before the edited message replaces the item at the saved
        // position.
        chatAdapter.selectItem(-1)
        chatAdapter.editMessage(message, editMessagePosition)
    }

    /**
     * EventBus delivery and the keyboard helper are active only between onStart and onStop, so
     * events posted while stopped do not reach this fragment.
     */
    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(this)

        adjustKeyboardUtil.enable()
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)

        adjustKeyboardUtil.disable()
    }

    /**
     * Resets edit mode as well as the input field, so the next send creates a new message.
     */
    private fun clearMessage() {
        Timber.d("clearMessage")
        enableMessageEdit(true)
        bottomPicker.setSendButtonEnable(true)
        messageEdit.text.clear()
        messageEdit.requestFocus()
        editMessage = null
    }

    /**
     * Rebuilds a local copy of the failed messageToSend and shows it in the list. The type is
     * LOCATION when a location was set, otherwise SIMPLE.
     */
    override fun onMessageSentError() {
        Timber.d("onMessageSentError")
        clearMessage()

        with(messageToSend) {
            val type =
                    if (location == null) MessageType.SIMPLE
                    else MessageType.LOCATION
            val message = messageToSend.createMessageToRetry(accountId = account!!.id, type = type)
            chatAdapter.addMessageIfNotExist(message, conversationData.conversationId)
        }
    }

    /**
     * Continues the flow started in onUriReceived: the uploaded file is attached to messageToSend,
     * which is then sent.
     */
    override fun onUploadSuccess(uploadedFile: UploadedFileModel, attachmentModel: AttachmentModel) {
        Timber.d("onUploadSuccess $uploadedFile")

        attachmentModel.uploadedFile = uploadedFile
        attachUploadedFilesToModel(attachmentModel)
        editMessage = null
    }

    /**
     * Only the send button is re-enabled here; the uploading preview row added in onUriReceived is
     * not removed by this method.
     */
    override fun onUploadError(errorId: Int?, errorMsg: String?) {
        Timber.d("onUploadError $errorMsg")
        showErrorToast(context!!, errorId, errorMsg)
        bottomPicker.setSendButtonEnable(true)
        editMessage = null
    }

    /**
     * The list is reversed in place, so the caller's list is changed too.
     */
    override fun addNotSentMessages(chatMessages: MutableList<ChatMessage>) {
        chatMessages.reverse()
        chatAdapter.addNotSentMessages(chatMessages)
    }

    /**
     * Turning off clickable and focusable blocks typing while a request is in flight; the grey
     * color marks that state.
     */
    private fun enableMessageEdit(isEnable: Boolean) {
        val color =
                if (isEnable) resources.getColor(android.R.color.black)
                else resources.getColor(R.color.edit_text_color_disabled)

        messageEdit.apply {
            setTextColor(color)
            isClickable = isEnable
            isFocusable = isEnable
            isFocusableInTouchMode = isEnable
        }
    }

    /**
     * Unregisters the open conversation with the presenter while it is on screen; onPause
     * registers it again.
     */
    override fun onResume() {
        super.onResume()

        Timber.d("onResume")

        isFragmentVisible = true

        with(conversationData) {
            if (hasConversationId) {
                presenter.unregisterChat(conversationData.conversationId)
            }

            setToolbarTitle(title)
        }

        activity?.run {
            setInputAdjustResize(this)
        }
    }

    /**
     * Undoes onResume: visibility flag, chat registration, keyboard and input mode. It also stops
     * the refresh spinner and audio playback.
     */
    override fun onPause() {
        super.onPause()

        Timber.d("onPause")

        isFragmentVisible = false

        if (conversationData.hasConversationId) {
            presenter.registerChat(conversationData.conversationId)
        }

        refreshLayout.run {
            isRefreshing = false
            destroyDrawingCache()
            clearAnimation()
        }

        chatAdapter.stopPlaying()

        activity?.run {
            hideKeyboard(this)
        }

        activity?.run {
            setInputHiddenAdjustPan(this)
        }
    }

    /**
     * Every result is forwarded to the picker, which is then closed whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        bottomPicker.onActivityResult(this, requestCode, resultCode, data)

        bottomPicker.closePicker()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        bottomPicker.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * A null messageId asks for the newest page. isPagination comes back unchanged in
     * onMessagesReceived. The spinner is stopped at once, before the answer arrives.
     */
    private fun requestMessagesList(messageId: Int?, isPagination: Boolean) {
        Timber.d("requestMessagesList")

        refreshLayout.isRefreshing = false

        if (conversationData.hasConversationId) {
            presenter.getConversationMessages(conversationData.conversationId, messageId, isPagination)
        } else {
            placeholder.showText()
        }
    }

    /**
     * A null conversation means none exists yet, so the empty placeholder is shown instead of
     * loading messages.
     */
    override fun onConversationWithAdminReceived(conversation: ChatConversationModel?) {
        Timber.d("onConversationWithAdminReceived, conversations $conversation")

        hideLoading()
        with(conversation) {
            if (this != null) {
                conversationData.conversationId = id
                requestMessagesList(null, false)
            } else {
                refreshLayout.isRefreshing = false
                placeholder.showText()
            }
        }
    }

    /**
     * Only hides loading; no error toast is shown for this case.
     */
    override fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
    }

    /**
     * The response is stored even when empty, so the next isNeedToLoadMore reads the new page.
     * Messages are consolidated, date rows updated, added, then attachments filtered. After that,
     * a first page scrolls to the newest item, the pending initial message goes out once, seen is
     * reported and unsent messages are fetched.
     */
    override fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, isPagination: Boolean) {
        Timber.d("onMessagesReceived")

        hideLoading()
        isLoading = false
        chatMessagePaginationResponse = paginationResponse

        with(paginationResponse.getData()) {
            if (!isNullOrEmpty()) {
                val groupList = consolidateMessages(this)
                chatAdapter.updateDates(groupList)
                chatAdapter.addAll(groupList, isPagination)
                chatAdapter.filterMessageAttachments()

                scrollToFirstItem(isPagination)
                trySendInitialMessage()

                val listItems = chatAdapter.listItems
                presenter.sendSeenRequest(listItems, conversationData)

                presenter.tryGetNotSentMessages(conversationData.conversationId)
            } else {
                placeholder.showText()
            }
        }
    }

    /**
     * Only a first load or a refresh jumps to the newest message; loading an older page keeps the
     * scroll position.
     */
    private fun scrollToFirstItem(isPagination: Boolean) {
        if (!isPagination) {
            recycler.smoothScrollToPosition(FIRST_ITEM_POSITION)
        }
    }

    /**
     * Runs only from the non-empty branch of onMessagesReceived. Clearing initialMessage
     * afterwards keeps later pages and refreshes from sending it again.
     */
    private fun trySendInitialMessage() {
        Timber.d("trySendInitialMessage")
        val initialMessage = conversationData.initialMessage

        with(initialMessage) {
            if (this != null) {
                sendInitialMessage(this)
                conversationData.initialMessage = null
            }
        }
    }

    /**
     * Clears isLoading so the next scroll to the oldest row can try the page again.
     */
    override fun onMessagesReceivedError(errorId: Int?, errorMsg: String?) {
        hideLoading()
        isLoading = false
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Checks in priority order: an existing conversation, then a pending user, then a pending
     * admin. Data matching none of these throws IllegalStateException.
     */
    private fun createMessageToSend(messageText: String): ChatCreateMessage {
        return when {
            conversationData.hasConversationId -> conversationMessage(conversationData.conversationId, messageText)
            conversationData.hasPendingUserId -> initialWithClients(listOf(conversationData.pendingUserId), messageText)
            conversationData.isPendingUserAdmin -> initialWithAdmin(messageText)
            else -> throw IllegalStateException("Incorrect ChatConversationData!")
        }
    }

    /**
     * Any single attachment of the initial message is wrapped in a one-item list before sending.
     */
    private fun sendInitialMessage(initialMessage: ChatInitialMessage) {
        Timber.d("sendInitialMessage $initialMessage")

        with(initialMessage) {
            messageToSend = createMessageToSend(this.body)

            val attachment = initialMessage.attachment
            if (attachment != null) {
                val attachments = mutableListOf<ServerAttachment>()
                attachments.add(attachment)
                messageToSend.attachments = attachments
            }

            sendMessage(messageToSend)
        }
    }

    /**
     * The body of the held ChatMessage object is changed in place before the edit request is made.
     */
    private fun editMessage(messageText: String) {
        Timber.d("editMessage <$messageText>")
        editMessage?.body = messageText
        sendEditMessage(editMessage)
    }

    private fun sendEditMessage(chatMessage: ChatMessage?) {
        Timber.d("sendEditMessage")
        onMessageSending()
        presenter.requestEditMessage(chatMessage)
    }

    /**
     * Every path through here locks the input first; onLocationReceived calls the presenter
     * directly and skips this lock.
     */
    private fun sendMessage(chatCreateMessage: ChatCreateMessage) {
        Timber.d("sendMessage")
        onMessageSending()
        presenter.requestSendMessage(chatCreateMessage)
    }

    /**
     * Replaces any existing attachments on messageToSend with one attachment. If uploadedFile is
     * null, only the type is set. The uploading marker is cleared by the same randomId that
     * onUriReceived registered.
     */
    private fun attachUploadedFilesToModel(attachmentModel: AttachmentModel) {
        val attachments = mutableListOf<ServerAttachment>()

        val attachment = ServerAttachment()
        with(attachmentModel.uploadedFile) {
            if (this != null) {
                attachment.fileName = fileName
                attachment.thumbnail = thumbnail
                attachment.displayName = displayName
            }
        }

        attachment.type = attachmentModel.type
        attachments.add(attachment)

        with(messageToSend) {
            this.attachments = attachments
        }

        chatAdapter.removeUploadingMessageId(messageToSend.randomId)

        sendMessage(messageToSend)
    }

    /**
     * Sends a seen request only when more than one message exists and the last one is not SEEN
     * yet, so repeated touches do not repeat the request.
     */
    private fun onUserInteraction() {
        val listItems = chatAdapter.listItems
        if (isExistMoreThenOneMessage(listItems)) {
            with(listItems.getLastMessage()) {
                if (this != null && this.status != MessageStatus.SEEN) {
                    presenter.sendSeenRequest(listItems, conversationData)
                }
            }
        }
    }

    /**
     * Typing events for other conversations are ignored. Hiding is handed to the shared executor
     * built with SHOW_IS_TYPING_DURATION.
     */
    private fun showIsTyping(isTyping: ChatIsTypingModel) {
        Timber.d("showIsTyping $isTyping")
        if (isTyping.conversationId == conversationData.conversationId) {
            isTypingView.visible()

            IS_TYPING_EXECUTOR.runPending {
                isTypingView.gone()
            }
        }
    }

    /**
     * Opens an external map at the event's coordinates with zoom level 17.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenMapEvent(event: OpenMapEvent) {
        with(event.coordinates) {
            openMapApplication(this@BaseChatRoomFragment, DEFAULT_ZOOM_LEVEL, latitude, longitude)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDrawerOpenedReceived(e: DrawerOpenedEvent) {
        chatAdapter.stopPlaying()
    }

    /**
     * Every incoming message is passed to the adapter together with the id of the conversation
     * shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(e: ChatMessageReceivedEvent) {
        with(e.chatMessage) {
            chatAdapter.addMessageIfNotExist(this, conversationData.conversationId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIsTypingReceived(e: ChatIsTypingEvent) {
        showIsTyping(e.isTypingModel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageSeenReceived(e: ChatMessageSeenEvent) {
        with(e.seenModel) {
            chatAdapter.markSeenMessages(this, conversationData.conversationId)
        }
    }

    /**
     * The retry message is only handed to the presenter to be stored; nothing is sent here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatRetryMessegeReceived(e: ChatRetryMessageEvent) {
        presenter.saveRetryMessage(e.retryMessage)
    }

    /**
     * Clears isLoading before reloading, so a pending page flag cannot block the refreshed list.
     */
    override fun onRefresh() {
        Timber.d("onRefresh")
        isLoading = false
        requestMessagesList(null, false)
    }

    /**
     * Hides the activity's menu group while a chat room is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.setGroupVisible(R.id.group_menu_activity, false)
    }

    /**
     * The rebuilt message becomes messageToSend, so a further failure makes onMessageSentError
     * create a retry copy of it again.
     */
    override fun onRetryClicked(message: ChatMessage) {
        Timber.d("onRetryClicked $message")
        messageToSend = message.fromChatMessage()
        sendMessage(messageToSend)
    }

    /**
     * The presenter answers through onDeleteMessageSuccess or onDeleteMessageFail with the same
     * adapter position.
     */
    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        presenter.removeMessage(message, adapterPosition)
    }

    /**
     * Puts the fragment into edit mode. setText also fires the text watcher, which can send a
     * typing notification.
     */
    override fun editMessage(message: ChatMessage, adapterPosition: Int) {
        editMessage = message
        editMessagePosition = adapterPosition

        messageEdit.setText(message.body)
    }

    override fun selectMessage(adapterPosition: Int) {
        chatAdapter.selectItem(adapterPosition)
    }

    override fun onDeleteMessageFail(errorId: Int?, errorMsg: String?) {
        showErrorToast(context!!, errorId, errorMsg)
    }

    override fun onDeleteMessageSuccess(adapterPosition: Int) {
        chatAdapter.removeMessage(adapterPosition)
    }

    /**
     * Hides the typing indicator at once and reports all listed messages as seen.
     */
    override fun updateIsTyping() {
        isTypingView.visibility = View.GONE

        val listItems = chatAdapter.listItems
        presenter.sendSeenRequest(listItems, conversationData)
    }

    override fun onAddAttachmentsClicked(isPickerOpened: Boolean) {
        if (isPickerOpened) {
            bottomPicker.closePicker()
        } else {
            bottomPicker.openPicker()
        }
    }

    /**
     * Only an empty string is rejected, so whitespace-only text is sent. For example, "  " passes
     * the check.
     */
    override fun onSendMessageClicked(message: String) {
        Timber.d("sendMessageClicked")
        if (message.isEmpty()) {
            showToast(context!!, R.string.PLEASE_TYPE_A_MESSAGE, ToastType.INFO)
        } else {
            if (editMessage != null) {
                editMessage(message)
            } else {
                messageToSend = createMessageToSend(message)
                sendMessage(messageToSend)
            }
        }
    }

    /**
     * Builds an empty-body message and shows a preview row marked as uploading, then starts the
     * upload. onUploadSuccess or onUploadError continues the flow.
     */
    override fun onUriReceived(resourceUri: Uri, attachmentType: ServerAttachmentType) {
        Timber.d("onUriReceived")

        val model = AttachmentModel(attachmentUri = resourceUri, type = attachmentType)
        messageToSend = createMessageToSend("")
        val messageForPreview = getMessageForPreview(messageToSend, model, MessageType.SIMPLE, null, account!!.id)
        chatAdapter.add(messageForPreview)

        chatAdapter.addUploadingMessageId(messageForPreview.randomId)

        presenter.upload(model)
    }

    /**
     * The location message gets an empty attachment list and goes straight to the presenter, so
     * the input is not locked as in sendMessage.
     */
    override fun onLocationReceived(receivedLocation: Location) {
        Timber.d("onLocationReceived")

        val message = createMessageToSend("")
        with(message) {
            location = receivedLocation
            attachments = mutableListOf()
        }
        messageToSend = message

        val messageForPreview = getMessageForPreview(messageToSend, null, MessageType.LOCATION, receivedLocation, account!!.id)
        chatAdapter.add(messageForPreview)

        presenter.requestSendMessage(messageToSend)
    }
}
