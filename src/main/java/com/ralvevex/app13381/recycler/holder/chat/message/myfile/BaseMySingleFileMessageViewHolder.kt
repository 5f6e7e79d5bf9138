/*
 * Base for file-message rows. Bind sets the container background, shows the first attachment's
 * name, lets ChatMessageStatusHelper set up the date and retry button, then calls setListeners.
 * Subclasses override bind and setListeners and call super first, so these base steps run before
 * their own additions. setListeners is called from bind and not from the constructor, so subclass
 * fields are already set when an override runs.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.myfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.recycler.util.ChatMessageStatusHelper
import com.ralvevex.app13381.util.downloadUrl
import com.ralvevex.app13381.util.fileUrl
import com.ralvevex.app13381.util.setupMessageBackground

abstract class BaseMySingleFileMessageViewHolder(
    root: View,
    protected val menuController: MenuController,
    protected val onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback
) : RecyclerView.ViewHolder(root) {

    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)
    protected val retryBtn: ImageView = root.findViewById(R.id.retry_button)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, uploading: Boolean) {
        setupMessageBackground(menuController, messageBackgroundType, messageView, true)

        // With no attachment the name is set to null, which clears any text left from a recycled
        // row.
        fileNameTv.text = model.getFirstAttachment()?.displayName
        ChatMessageStatusHelper.initStatus(model, messageDateTv, retryBtn, menuController.brandColor)
        setListeners(model)
    }

    protected open fun setListeners(model: ChatMessage) {
        messageView.setOnClickListener {
            val attachment = model.getFirstAttachment()
            // The click does nothing if there is no attachment or it has no fileName. displayName
            // may still be null when it is passed on.
            menuController.downloadUrl(attachment?.displayName, (attachment?.fileName ?: return@setOnClickListener).fileUrl())
        }

        retryBtn.setOnClickListener {
            // The model is captured at bind time, so a retry always refers to the message this row
            // last showed.
            onMessageItemClicked.onRetryClicked(model)
        }
    }


}
