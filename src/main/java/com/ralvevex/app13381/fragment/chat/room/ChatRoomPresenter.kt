/*
 * Presenter for the chat-room screen: it turns the view's requests into calls on the chat and file
 * repositories and sends the results back to the view. Most network calls pass the presenter's
 * coroutineContext with a success callback and an error callback that forward to the view, while
 * typing and seen calls ignore both. Unsent messages live in a local retry table that is created
 * on first use and registered with addCloseable. Seen receipts go out only when the conversation
 * passes the hasConversationId and isExistMoreThenOneMessage checks.
 */
package com.ralvevex.app13381.fragment.chat.room

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.repository.ChatRepository
import com.ralvevex.app13381.component.network.repository.FileRepository
import com.ralvevex.app13381.component.notification.NotificationHandler
import com.ralvevex.app13381.db.repository.chat.ChatRetryMessageTableRepository
import com.ralvevex.app13381.model.chat.ChatSeenModel
import com.ralvevex.app13381.model.chat.ConversationId
import com.ralvevex.app13381.model.chat.ListItem
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.model.chat.chatconversationdata.hasConversationId
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.util.getLastMessage
import com.ralvevex.app13381.util.isExistMoreThenOneMessage

/**
 * Takes the repositories and the notification handler from the MenuController once, at
 * construction.
 */
class ChatRoomPresenter(private val view: ChatRoomContract.View, menuController: MenuController) : ChatRoomContract.Presenter() {

    private val chatRepository: ChatRepository = menuController.chatRepository
    private val fileRepository: FileRepository = menuController.fileRepository
    private val notificationHandler: NotificationHandler = menuController.notificationHandler

    /**
     * Stays null until one of the three retry methods needs it. Whichever runs first creates it
     * and passes it to addCloseable, so the table is closed along with the presenter.
     */
    private var retryMessageRepository: ChatRetryMessageTableRepository? = null

    /**
     * Delegates to onDestroy; nothing here targets the upload alone.
     */
    public override fun cancelUpload() {
        onDestroy()
    }

    /**
     * conversationId must not be null, because the !! throws. isPagination is not sent to the
     * server; it is handed back to the view with the messages.
     */
    public override fun getConversationMessages(conversationId: String?, messageId: Int?, isPagination: Boolean) {
        chatRepository.getConversationMessages(conversationId!!, messageId, coroutineContext, {
            view.onMessagesReceived(it, isPagination)
        }, view::onMessagesReceivedError)
    }

    public override fun registerChat(chatId: String?) {
        if (chatId != null) {
            notificationHandler.registerChat(chatId)
        }
    }

    public override fun requestConversationWithAdmin() {
        chatRepository.getConversationWithAdmin(coroutineContext, {
            view.onConversationWithAdminReceived(it)
        }, view::onConversationWithAdminReceivedError)
    }

    /**
     * Both arguments of the error callback are dropped, so the view only learns that the send
     * failed.
     */
    public override fun requestSendMessage(message: ChatCreateMessage) {
        chatRepository.sendMessage(message, coroutineContext, {
            view.onMessageSentSuccess(it)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    public override fun requestEditMessage(message: ChatMessage?) {
        // message must not be null. A failed edit is reported through the same onMessageSentError
        // that sends use.
        chatRepository.editMessage(message!!, coroutineContext, {
            view.onMessageEditSuccess(it)
        }, { _, _ ->
            view.onMessageSentError()
        })
    }

    public override fun saveRetryMessage(messageToRetry: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        // Filed under the message's conversationId, which is the key tryGetNotSentMessages later
        // reads by chat id.
        retryMessageRepository!!.add(messageToRetry.conversationId, messageToRetry)
    }

    public override fun sendIsTyping(conversationId: String?) {
        // Fire-and-forget: empty callbacks mean neither success nor failure reaches the view.
        chatRepository.sendIsTyping(ConversationId(conversationId), coroutineContext, {}, {_, _ ->})
    }

    private fun sendSeen(conversationId: String, messageId: Int) {
        chatRepository.sendSeen(ChatSeenModel(conversationId, messageId), coroutineContext, {}, {_, _ ->})
    }

    public override fun upload(attachment: AttachmentModel) {
        // The attachment type picks the upload endpoint. Any other type throws
        // IllegalArgumentException before a request starts.
        when (attachment.type) {
            ServerAttachmentType.IMAGE -> uploadImage(attachment)
            ServerAttachmentType.VIDEO -> uploadVideo(attachment)
            ServerAttachmentType.AUDIO -> uploadAudioFile(attachment)
            ServerAttachmentType.FILE -> uploadFile(attachment)
            else -> throw IllegalArgumentException()
        }
    }

    public override fun tryGetNotSentMessages(chatId: String?) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }

        val notSentMessages = retryMessageRepository!!.toValuesList(chatId)
        // The view receives a new ArrayList copy of the stored messages.
        view.addNotSentMessages(ArrayList(notSentMessages))
    }

    public override fun removeNotSentMessageIfNeed(message: ChatMessage) {
        if (retryMessageRepository == null) {
            retryMessageRepository = ChatRetryMessageTableRepository()
            addCloseable(retryMessageRepository!!)
        }
        retryMessageRepository!!.remove(message)
    }

    public override fun unregisterChat(chatId: String?) {
        if (chatId != null) {
            notificationHandler.unregisterChat(chatId)
        }
    }

    override fun sendSeenRequest(listItems: List<ListItem>, conversationData: ChatConversationData) {
        // Both checks must pass. For example, if hasConversationId is false, no receipt is sent
        // whatever the list holds.
        if (conversationData.hasConversationId && isExistMoreThenOneMessage(listItems)) {
            val lastMessage = listItems.getLastMessage()
            if (lastMessage != null) {
                // The receipt carries the id of the item returned by getLastMessage. Nothing is
                // sent if getLastMessage returns null.
                sendSeen(conversationData.conversationId!!, lastMessage.id)
            }
        }
    }

    override fun removeMessage(message: ChatMessage, adapterPosition: Int) {
        chatRepository.deleteMessage(message.id, coroutineContext, {
            // adapterPosition is captured when the call is made and returned on success, so the
            // view can remove that row.
            view.onDeleteMessageSuccess(adapterPosition)
        }, view::onDeleteMessageFail)
    }

    private fun uploadImage(attachment: AttachmentModel) {
        fileRepository.uploadImage(attachment.fileUri, coroutineContext, {
            // Only the first returned entry is used. A null or empty result calls neither
            // onUploadSuccess nor onUploadError, so the view hears nothing back.
            if (!it.isNullOrEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadVideo(attachment: AttachmentModel) {
        fileRepository.uploadVideo(attachment.fileUri, coroutineContext, {
            // Handles the result the same way as uploadImage.
            if (!it.isNullOrEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadAudioFile(attachment: AttachmentModel) {
        fileRepository.uploadAudio(attachment.fileUri, coroutineContext, {
            // Handles the result the same way as uploadImage.
            if (!it.isNullOrEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }

    private fun uploadFile(attachment: AttachmentModel) {
        fileRepository.uploadFile(attachment.fileUri, coroutineContext, {
            // Handles the result the same way as uploadImage.
            if (!it.isNullOrEmpty()) {
                view.onUploadSuccess(it.first(), attachment)
            }
        }, view::onUploadError)
    }
}
