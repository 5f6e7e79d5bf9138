/*
 * Binds an image chat message sent by the current user. If the message still carries a local
 * attachment model, the file is shown straight from its URI and bind returns early. Otherwise, the
 * first server attachment's image is downloaded into the same view. Both paths then set the status
 * line and call setListeners, so a subclass that overrides setListeners gets its taps wired on
 * either path. The uploading overlay is shown or hidden first, on every bind, from the isUploading
 * flag alone.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysingleimage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.joooonho.SelectableRoundedImageView

abstract class BaseMySingleImageMessageViewHolder(root: View,
                                                  protected val menuController: MenuController,
                                                  protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : RecyclerView.ViewHolder(root) {

    /**
     * The !! makes construction fail at once if a layout lacks one of these views, instead of
     * failing later inside bind.
     */
    protected val messageIv = root.findViewById<SelectableRoundedImageView>(R.id.image_message)!!
    protected val messageDateTv = root.findViewById<TextView>(R.id.message_date)!!
    protected val retryBtn = root.findViewById<ImageView>(R.id.retry_button)!!
    protected val loadingView = root.findViewById<View>(R.id.image_loader_placeholder)!!

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean) {
        loadingView.visibleIf(isUploading)

        // A local attachment takes precedence. When it is present, no server download starts, even
        // if the message also has server attachments.
        model.attachmentModel ?.let { attachment ->
            messageIv.setImageURI(attachment.fileUri)
            ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
            setListeners(model)
            // return@bind leaves the whole bind, not just the let block, so the download, status
            // and listener lines below are skipped on this path.
            return@bind
        }

        val serverAttachment: ServerAttachment? = model.getFirstAttachment()
        serverAttachment?.let {
            menuController.imageDownloader.downloadArtyGeekImage(messageIv, it.fileName, R.drawable.image_placeholder)
        }

        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        // The attachment is looked up at tap time. Without a first attachment with a file name
        // (still uploading) the tap is ignored.
        messageIv.setOnClickListener { menuController.navigationController.goImageFullScreen(messageIv, model.getFirstAttachment()?.fileName ?: return@setOnClickListener) }
        // The retry tap hands the whole message to the callback, which decides how to resend it.
        retryBtn.setOnClickListener { onMessageItemClicked.onRetryClicked(model) }
    }
}
