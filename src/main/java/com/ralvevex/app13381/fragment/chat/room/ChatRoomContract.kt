/*
 * Sets the contract between the chat room screen and its presenter. The view reacts to picker
 * clicks, swipe refresh and adapter message actions. It receives each presenter result through a
 * success or an error callback. The presenter loads, sends, edits, deletes and uploads messages,
 * keeps track of unsent ones, and reports typing and seen state.
 */
package com.ralvevex.app13381.fragment.chat.room

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13381.base.fragment.BasePresenter
import com.ralvevex.app13381.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13381.model.PaginationResponse
import com.ralvevex.app13381.model.chat.ListItem
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.model.chat.chatcreatemessage.ChatCreateMessage
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.file.UploadedFileModel
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.view.ChatBottomPicker

interface ChatRoomContract {

    interface View : ChatBottomPicker.OnPickerItemsClickListener,
        SwipeRefreshLayout.OnRefreshListener, ChatRoomAdapter.MessagesActionCallback,
        OnDrawerOptionEnabled {

        fun onMessagesReceived(paginationResponse: PaginationResponse<ChatMessage>, requested: Boolean)
        /**
         * Like the other error callbacks here, this one takes a nullable error id and message, so
         * either may be missing.
         */
        fun onMessagesReceivedError(errorId: Int?, errorMsg: String?)
        fun onMessageSentSuccess(chatMessage: ChatMessage)
        fun onMessageSentError()
        /**
         * Takes an adapter position, the same kind of value removeMessage receives, so a finished
         * deletion can be matched to its list row.
         */
        fun onDeleteMessageSuccess(adapterPosition: Int)
        fun onDeleteMessageFail(errorId: Int?, errorMsg: String?)
        fun onMessageEditSuccess(chatMessage: ChatMessage)
        fun onUploadSuccess(uploadedFile: UploadedFileModel, attachment: AttachmentModel)
        fun onUploadError(errorId: Int?, errorMsg: String?)
        fun onConversationWithAdminReceived(conversation: ChatConversationModel?)
        fun onConversationWithAdminReceivedError(errorId: Int?, errorMsg: String?)
        /**
         * The list is mutable, so the view is allowed to change it in place.
         */
        fun addNotSentMessages(notSentMessages: MutableList<ChatMessage>)
    }

    /**
     * Every presenter method is internal, so only code in the same module can call these methods.
     */
    abstract class Presenter : BasePresenter() {

        /**
         * The conversation id is nullable here, as in the other conversation-id methods, so
         * implementations must handle a missing conversation.
         */
        internal abstract fun getConversationMessages(conversationId: String?, messageId: Int?, pagination: Boolean)
        internal abstract fun removeNotSentMessageIfNeed(repliedMessage: ChatMessage)
        internal abstract fun requestSendMessage(chatCreateMessage: ChatCreateMessage)
        internal abstract fun requestEditMessage(editedMessage: ChatMessage?)
        internal abstract fun removeMessage(message: ChatMessage, adapterPosition: Int)
        internal abstract fun upload(attachment: AttachmentModel)
        internal abstract fun cancelUpload()
        internal abstract fun requestConversationWithAdmin()
        internal abstract fun sendIsTyping(conversationId: String?)
        internal abstract fun saveRetryMessage(messageToRetry: ChatMessage)
        internal abstract fun tryGetNotSentMessages(conversationId: String?)
        internal abstract fun registerChat(conversationId: String?)
        internal abstract fun unregisterChat(conversationId: String?)
        /**
         * Takes list items, not raw messages, together with the conversation data the seen state
         * refers to.
         */
        internal abstract fun sendSeenRequest(lastThreeMessages: List<ListItem>,
                                              conversationData: ChatConversationData)
    }
}
