/*
 * Backs a RecyclerView chat room list that mixes date headers and chat messages in one list, with
 * the newest item at index 0. Callers change listItems through the add, remove, edit and mark-seen
 * methods, which notify the RecyclerView. getItemViewType classifies each row by item type,
 * message type, ownership and attachment kind. onCreateViewHolder builds the matching holder,
 * mostly through menuController.mainTemplate, and onBindViewHolder casts the holder back to bind
 * it. Besides the list, the adapter keeps the ids of messages still uploading, the selected row,
 * and the one audio view currently playing.
 */
package com.ralvevex.app13381.recycler.adapter.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.chat.ChatSeenModel
import com.ralvevex.app13381.model.chat.DateItem
import com.ralvevex.app13381.model.chat.ListItem
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.model.chat.chatmessage.hasOnlyOneAttachment
import com.ralvevex.app13381.model.eventbus.chat.ChatRetryMessageEvent
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.holder.chat.message.DateViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.SomebodyMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.myfile.BaseMySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mylocation.BaseMyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mymessage.BaseMyMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio.BaseMySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage.BaseMySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo.BaseMySingleVideoMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile.BaseSomebodySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation.BaseSomebodyLocationMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleaudio.BaseSomebodySingleAudioMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage.BaseSomebodySingleImageMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo.BaseSomebodySingleVideoMessageViewHolder
import com.ralvevex.app13381.util.addNewDateMessageGroup
import com.ralvevex.app13381.util.getLastMessage
import com.ralvevex.app13381.util.getMessageBackgroundType
import com.ralvevex.app13381.util.isMessageFromNewDate
import com.ralvevex.app13381.view.audioplayer.AudioView

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * menuController supplies the template that creates holders and layout ids. onMessageItemClicked
 * is passed only to holders for the user's own messages; the adapter itself calls only its
 * updateIsTyping.
 */
class ChatRoomAdapter(
    internal val menuController: MenuController,
    internal val onMessageItemClicked: MessagesActionCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds DateItem rows (type 0) and ChatMessage rows (type 1). New messages go in at index 0
     * and pagination pages are appended at the end, so older items sit at higher positions.
     * Callers can read the list but cannot replace it.
     */
    var listItems: ArrayList<ListItem> = arrayListOf()
        private set
    /**
     * Only one audio view should play at a time, so the last one clicked is remembered and stopped
     * when another starts.
     */
    private var currentAudioView: AudioView? = null
    /**
     * Holds message randomId values, not server ids: onBindViewHolder looks them up with
     * message.randomId.
     */
    private val loadingMessagesIds = HashSet<String>()
    /**
     * Only VIEW_TYPE_MY_MESSAGE rows receive the selection flag when bound. Other row types ignore
     * this value.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    /**
     * Only updateIsTyping is called from this class; the other callbacks reach the message holders
     * that receive this object.
     */
    interface MessagesActionCallback {
        fun updateIsTyping()
        fun onRetryClicked(message: ChatMessage)
        fun removeMessage(message: ChatMessage, adapterPosition: Int)
        fun selectMessage(adapterPosition: Int)
        fun editMessage(message: ChatMessage, adapterPosition: Int)
    }

    /**
     * Each view type value must be unique and used the same way by getItemViewType,
     * onCreateViewHolder and onBindViewHolder. YouTube rows reuse the video holders in both of the
     * latter two.
     */
    companion object {
        const val NO_SELECTED_POSITION = -1

        private const val VIEW_TYPE_MY_MESSAGE = 0
        private const val VIEW_TYPE_SOMEBODY_MESSAGE = 1

        private const val VIEW_TYPE_MY_IMAGE_MESSAGE = 2
        private const val VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE = 3

        private const val VIEW_TYPE_MY_VIDEO_MESSAGE = 4
        private const val VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE = 5

        private const val VIEW_TYPE_MY_AUDIO_MESSAGE = 6
        private const val VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE = 7

        private const val VIEW_TYPE_MY_FILE_MESSAGE = 8
        private const val VIEW_TYPE_SOMEBODY_FILE_MESSAGE = 9

        private const val VIEW_TYPE_DATE = 10

        private const val VIEW_TYPE_MY_LOCATION_MESSAGE = 11
        private const val VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE = 12

        private const val VIEW_TYPE_MY_YOUTUBE_LINK = 13
        private const val VIEW_TYPE_SOMEBODY_YOUTUBE_LINK = 14
    }

    /**
     * Does not notify the RecyclerView, so the uploading state appears only on the next bind of
     * that row.
     */
    fun addUploadingMessageId(messageId: String) {
        loadingMessagesIds.add(messageId)
    }

    fun removeUploadingMessageId(messageId: String) {
        loadingMessagesIds.remove(messageId)
        // Rebinds every row so the row whose id was removed drops its uploading state.
        notifyDataSetChanged()
    }

    private fun isUploading(messageId: String): Boolean {
        return loadingMessagesIds.contains(messageId)
    }

    fun addNotSentMessages(chatMessages: List<ChatMessage>) {
        // Inserts the whole batch ahead of every existing item, keeping the batch's own order,
        // with no date grouping.
        listItems.addAll(0, chatMessages)
        notifyDataSetChanged()
    }

    /**
     * With isPagination false the list is replaced. With true the page is appended after the
     * oldest items, so a page must already be in newest-first order and contain its own date rows.
     */
    fun addAll(chatMessages: List<ListItem>, isPagination: Boolean){
        if (!isPagination){
            listItems.clear()
        }
        listItems.addAll(chatMessages)
        notifyDataSetChanged()
    }

    fun add(message: ChatMessage) {
        // Inserts without the date-group check or the typing update that insertFirstAndScroll
        // performs.
        listItems.add(0, message)
        notifyDataSetChanged()
    }

    // item type 1 is a chat message, 0 is a date header
    fun filterMessageAttachments() {
        // Checks every message row. This can throw IllegalArgumentException if any attachment has
        // a type outside the handled set.
        for (dataItem in listItems.filter { it.type == 1 }) {
            val message = dataItem as ChatMessage
            filterMessageAttachments(message)
        }
    }

    fun removeMessage(position: Int) {
        // Throws IndexOutOfBoundsException when position is outside the list.
        listItems.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Returns early when attachments is null or empty. Otherwise it sorts each attachment by type,
     * and any type other than image, video, YouTube, file or audio throws
     * IllegalArgumentException.
     */
    private fun filterMessageAttachments(message: ChatMessage) {
        val imageList = mutableListOf<ServerAttachment>()
        val fileList = mutableListOf<ServerAttachment>()
        val audioList = mutableListOf<ServerAttachment>()
        val attachments = message.attachments
        if (attachments.isNullOrEmpty())
            return

        attachments.forEach {
            when (it.type) {
                ServerAttachmentType.IMAGE, ServerAttachmentType.VIDEO, ServerAttachmentType.YOUTUBE -> imageList.add(
                    it
                )

                ServerAttachmentType.FILE -> fileList.add(it)
                ServerAttachmentType.AUDIO -> audioList.add(it)
                else -> throw IllegalArgumentException()
            }
        }
    }

    /**
     * Each matching row is marked SEEN and redrawn. Two null conversation ids count as a match.
     */
    fun markSeenMessages(seenModel: ChatSeenModel, conversationId: String?) {
        Timber.d("markSeenMessages")
        // A seen event for another conversation is ignored.
        if (seenModel.conversationId == conversationId) {
            val messageId = seenModel.messageId
            for (message in listItems.filter {
                it.type == 1 && (it as ChatMessage).id == messageId
            }) {
                (message as ChatMessage).status = MessageStatus.SEEN
                // Uses indexOf, which returns the first equal item, so each match redraws one row
                // instead of the whole list.
                notifyItemChanged(listItems.indexOf(message))
            }
        }
    }

    /**
     * Moves the updated message to index 0 rather than keeping its old position, and adds no date
     * header. A confirmed message therefore jumps to the top.
     */
    private fun updateMessage(foundMessage: ChatMessage, newMessage: ChatMessage) {
        listItems.remove(foundMessage)
        listItems.add(0, newMessage)
        notifyDataSetChanged()
    }

    /**
     * Replaces the item at adapterPosition in place, so the caller's position must still point at
     * the same row.
     */
    fun editMessage(message: ChatMessage, adapterPosition: Int) {
        listItems[adapterPosition] = message
        notifyItemChanged(adapterPosition)
    }

    fun addMessageIfNotExist(message: ChatMessage, conversationId: String?) {
        Timber.d("addMessageIfNotExist, message $message")
        // Matches by randomId, which the client-side copy and the server copy of a message share.
        // Date rows are skipped by the type check before the cast.
        val foundMessage = listItems.firstOrNull { it.type == 1 && (it as ChatMessage).randomId == message.randomId }
        // A pending NOT_SENT copy is dropped and the new message is inserted through
        // insertFirstAndScroll, so it also gets the date check and the typing update. This runs
        // even when conversationId differs.
        if ((foundMessage as ChatMessage?)?.status == MessageStatus.NOT_SENT) {
            listItems.remove(foundMessage!!)
            insertFirstAndScroll(message)
            return
        }
        // A match in any other status is replaced through updateMessage, with no conversation
        // check and no retry event.
        if (foundMessage != null) {
            updateMessage((foundMessage), message)
        } else if (message.conversationId == conversationId) {
            insertFirstAndScroll(message)
            if (message.status == MessageStatus.NOT_SENT) {
                // A new message that arrives already NOT_SENT is shown and a retry is requested on
                // the default EventBus.
                EventBus.getDefault().post(ChatRetryMessageEvent(message))
            }
        }
    }

    private fun insertFirstAndScroll(message: ChatMessage) {
        // Runs the attachment type check first, so an unsupported attachment type throws before
        // the message is added.
        filterMessageAttachments(message)
        listItems.add(0, message)

        // The check runs after the message is already at index 0, so getLastMessage works on the
        // list with the new message included.
        if (message.isMessageFromNewDate(listItems.getLastMessage())) {
            message.addNewDateMessageGroup(listItems)
        }
        notifyDataSetChanged()
        // Called after every insert that goes through here, whether from the open-conversation
        // path or the NOT_SENT replacement path.
        onMessageItemClicked.updateIsTyping()
    }

    fun updateDates(newItems: List<ListItem>) {
        val dates: MutableList<ListItem> = mutableListOf()
        // Removes every item that equals an item of newItems, whatever its type. For example, if
        // listItems holds [m3, d2, m1] and newItems holds [d2], the result is [m3, m1].
        listItems.filter { newItems.contains(it) }.forEach {
            dates.add(it)
        }
        listItems.removeAll(dates)
        notifyDataSetChanged()
    }

    fun clear() {
        // Does not notify the RecyclerView; the caller must do that before the next layout reads
        // the now-empty list.
        listItems.clear()
    }

    override fun getItemViewType(position: Int): Int {
        val messageItem = listItems[position]
        if (messageItem.type == 0) {
            return VIEW_TYPE_DATE
        }

        // Every non-zero item type is treated as a ChatMessage; a row with any other type fails
        // this cast.
        val errorMessageModel = messageItem as ChatMessage

        // SIMPLE messages are classified by attachment. Every other message type is shown as a
        // location row. Example: a SIMPLE message from someone else with exactly one VIDEO
        // attachment gives VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE (5).
        return if (errorMessageModel.messageType == MessageType.SIMPLE) {
            if (errorMessageModel.hasOnlyOneAttachment()) {
                getMessageViewType(errorMessageModel)
            } else {
                getPreviewMessageViewType(errorMessageModel)
            }
        } else {
            if (errorMessageModel.isOwn)
                VIEW_TYPE_MY_LOCATION_MESSAGE
            else
                VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE
        }
    }

    private fun getMessageViewType(message: ChatMessage): Int {
        // Ownership picks between each pair of constants. A missing first attachment, or one of an
        // unhandled type, reaches the else branch and throws IllegalStateException.
        val attachment = message.getFirstAttachment()
        val isMyMessage = message.isOwn
        return when (attachment?.type) {
            ServerAttachmentType.IMAGE -> {
                if (isMyMessage) VIEW_TYPE_MY_IMAGE_MESSAGE else VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE
            }

            ServerAttachmentType.VIDEO -> {
                if (isMyMessage) VIEW_TYPE_MY_VIDEO_MESSAGE else VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE
            }

            ServerAttachmentType.AUDIO -> {
                if (isMyMessage) VIEW_TYPE_MY_AUDIO_MESSAGE else VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE
            }

            ServerAttachmentType.FILE -> {
                if (isMyMessage) VIEW_TYPE_MY_FILE_MESSAGE else VIEW_TYPE_SOMEBODY_FILE_MESSAGE
            }

            ServerAttachmentType.YOUTUBE -> {
                if (isMyMessage) VIEW_TYPE_MY_YOUTUBE_LINK else VIEW_TYPE_SOMEBODY_YOUTUBE_LINK
            }

            else -> throw IllegalStateException("Unknown type of file $attachment")
        }
    }

    private fun getPreviewMessageViewType(message: ChatMessage): Int {
        // When attachmentModel is set, the view type comes from its type alone, without checking
        // isOwn. Only without it does isOwn choose between the two plain text types.
        val attachmentModel = message.attachmentModel
        if (attachmentModel != null) {
            return when (attachmentModel.type) {
                ServerAttachmentType.IMAGE -> VIEW_TYPE_MY_IMAGE_MESSAGE
                ServerAttachmentType.VIDEO -> VIEW_TYPE_MY_VIDEO_MESSAGE
                ServerAttachmentType.AUDIO -> VIEW_TYPE_MY_AUDIO_MESSAGE
                ServerAttachmentType.FILE -> VIEW_TYPE_MY_FILE_MESSAGE
                ServerAttachmentType.YOUTUBE -> VIEW_TYPE_MY_YOUTUBE_LINK
                else -> throw IllegalStateException("Unknown type of file $attachmentModel")
            }
        }
        return if (message.isOwn) VIEW_TYPE_MY_MESSAGE else VIEW_TYPE_SOMEBODY_MESSAGE
    }

    /**
     * The viewType comes from getItemViewType, so every value it can return needs a branch here or
     * creation throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Timber.d("onCreateViewHolder $viewType")
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            // Holders for the user's own messages receive onMessageItemClicked. Holders for other
            // people's messages get only menuController.
            VIEW_TYPE_MY_MESSAGE -> menuController.mainTemplate.getChatRoomMyMessageViewHolder(
                menuController,
                parent,
                onMessageItemClicked,
            )

            VIEW_TYPE_SOMEBODY_MESSAGE -> {
                // The text holder for someone else's message and the date holder are inflated here
                // from template layout ids. The other holders are built entirely by the template.
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomSomebodyMessageLayoutId(), parent, false)
                SomebodyMessageViewHolder(view, menuController)
            }

            VIEW_TYPE_MY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleImageViewHolder(
                menuController, parent, onMessageItemClicked
            )

            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleImageViewHolder(
                menuController, parent
            )

            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomMyVideoViewHolder(
                menuController, parent, onMessageItemClicked
            )

            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> menuController.mainTemplate.getChatRoomSomebodyVideoViewHolder(
                menuController, parent
            )

            VIEW_TYPE_MY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleAudioViewHolder(
                menuController, parent, onMessageItemClicked
            )

            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleAudioViewHolder(
                menuController, parent
            )

            VIEW_TYPE_MY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomMySingleFileViewHolder(
                menuController, parent, onMessageItemClicked
            )

            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodySingleFileViewHolder(
                menuController, parent
            )

            VIEW_TYPE_MY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomMyLocationViewHolder(
                menuController,
                parent,
                onMessageItemClicked,
            )

            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> menuController.mainTemplate.getChatRoomSomebodyLocationViewHolder(
                menuController,
                parent,
            )

            VIEW_TYPE_DATE -> {
                val view = inflater.inflate(menuController.mainTemplate.getChatRoomDateLayoutId(), parent, false)
                DateViewHolder(view)
            }

            else -> {
                throw IllegalStateException("Unknown view type $viewType")
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.d("onBindViewHolder $holder")
        // Uses the holder's stored view type instead of recomputing it, so each cast below matches
        // the holder that onCreateViewHolder built.
        val viewType = holder.itemViewType
        if (viewType == VIEW_TYPE_DATE) {
            val message = listItems[position] as DateItem
            (holder as DateViewHolder).bind(message)
            return
        }

        // Every non-date view type is bound as a ChatMessage; the casts rely on getItemViewType
        // having produced that type.
        val message = listItems[position] as ChatMessage
        when (viewType) {
            VIEW_TYPE_MY_MESSAGE -> (holder as BaseMyMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                lastSelectedPosition == position,
            )

            VIEW_TYPE_SOMEBODY_MESSAGE -> (holder as SomebodyMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position)
            )

            VIEW_TYPE_MY_IMAGE_MESSAGE -> (holder as BaseMySingleImageMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                isUploading(message.randomId)
            )

            VIEW_TYPE_MY_VIDEO_MESSAGE, VIEW_TYPE_MY_YOUTUBE_LINK -> (holder as BaseMySingleVideoMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                isUploading(message.randomId)
            )

            VIEW_TYPE_SOMEBODY_IMAGE_MESSAGE -> (holder as BaseSomebodySingleImageMessageViewHolder).bind(
                message, listItems.getMessageBackgroundType(position)
            )

            VIEW_TYPE_SOMEBODY_VIDEO_MESSAGE, VIEW_TYPE_SOMEBODY_YOUTUBE_LINK -> (holder as BaseSomebodySingleVideoMessageViewHolder).bind(
                message, listItems.getMessageBackgroundType(position)
            )

            VIEW_TYPE_MY_AUDIO_MESSAGE -> (holder as BaseMySingleAudioMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                isUploading(message.randomId),
                onAudioPlayPauseClicked()
            )

            VIEW_TYPE_SOMEBODY_AUDIO_MESSAGE -> (holder as BaseSomebodySingleAudioMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                onAudioPlayPauseClicked()
            )

            VIEW_TYPE_MY_FILE_MESSAGE -> (holder as BaseMySingleFileMessageViewHolder).bind(
                message,
                listItems.getMessageBackgroundType(position),
                isUploading(message.randomId)
            )

            VIEW_TYPE_SOMEBODY_FILE_MESSAGE -> (holder as BaseSomebodySingleFileMessageViewHolder).bind(
                message, listItems.getMessageBackgroundType(position)
            )

            VIEW_TYPE_MY_LOCATION_MESSAGE -> {
                (holder as BaseMyLocationMessageViewHolder).bind(
                    message,
                    listItems.getMessageBackgroundType(position),
                )
            }

            VIEW_TYPE_SOMEBODY_LOCATION_MESSAGE -> {
                (holder as BaseSomebodyLocationMessageViewHolder).bind(
                    message,
                    listItems.getMessageBackgroundType(position),
                )
            }
        }
    }

    fun selectItem(position: Int) {
        // Both the new row and the previously selected row are redrawn. lastSelectedPosition is
        // updated right after, before the rebinds run, so the old row binds as unselected and the
        // new one as selected.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    override fun getItemCount() = listItems.size

    private fun onAudioPlayPauseClicked(): AudioView.OnPlayPauseClickListener {
        // Stops the previously playing view only when a different view was clicked, then records
        // the clicked view as current.
        return AudioView.OnPlayPauseClickListener {
            stopPlaying(it)
            currentAudioView = it
        }
    }

    private fun stopPlaying(audioView: AudioView) {
        // Clicking the same view again does not stop it here; that view handles its own play and
        // pause.
        if (currentAudioView != null && currentAudioView != audioView) {
            currentAudioView!!.stop()
        }
    }

    fun stopPlaying() {
        // Stops the current view but keeps the reference, so a later click on another view calls
        // stop on it again.
        if (currentAudioView != null) {
            currentAudioView!!.stop()
        }
    }
}
