/*
 * Binds a chat row for a single video the current user sent: a thumbnail, the date and send
 * status, a retry button, and a flipper that switches between a play view and a loading view. bind
 * sets each of these and calls setListeners last, so subclass overrides of either method extend
 * both the view setup and the click handling. Tapping the thumbnail opens YouTube links in an
 * outside app and plays other videos full screen.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysinglevideo

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.util.ChatMessageStatusHelper
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleVideoMessageViewHolder(
        root: View, 
        protected val menuController: MenuController,
        protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    protected val messageIv: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    private val retryBtn: ImageView = root.findViewById(R.id.retry_button)
    private val loadingVf: ViewFlipper = root.findViewById(R.id.loading_view_flipper)

    companion object {
        private val PLAY_CHILD: Int = 0
        private val LOADING_CHILD: Int = 1
    }

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        // Child 1 is shown while uploading and child 0 otherwise; this is reset on every bind
        // because holders are reused across rows.
        loadingVf.displayedChild = if (isUploading) LOADING_CHILD else PLAY_CHILD
        // The thumbnail is loaded only when the message has server attachments and no local
        // attachment model; otherwise the image is cleared so a reused row does not keep showing
        // the previous video.
        if (model.attachmentModel == null && model.attachments != null) {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv,
                model.getFirstAttachment()?.thumbnail, R.drawable.image_placeholder)
        } else {
            messageIv.setImageDrawable(null)
        }
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageIv.setOnClickListener {
            // Only the first attachment is checked; full-screen playback uses its file name and
            // falls back to its url.
            if (model.attachments?.firstOrNull()?.type == ServerAttachmentType.YOUTUBE) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.getFirstAttachment()?.fileName))
                messageDateTv.context.startActivity(intent)
            } else 
                menuController.navigationController.goVideoFullScreen(messageIv,
                        model.getFirstAttachment()?.thumbnail,
                        model.getFirstAttachment()?.fileName
                                ?: model.getFirstAttachment()?.url ?: throw NullPointerException());
        }
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }

}
