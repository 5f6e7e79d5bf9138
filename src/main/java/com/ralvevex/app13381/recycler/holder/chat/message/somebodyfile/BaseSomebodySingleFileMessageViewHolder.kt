/*
 * Base holder for a file message from another member. bind sets the bubble's background shape and
 * tints it with the template's colour for others' messages. It then loads the owner's avatar and
 * shows the first attachment's name and the time. Last, it wires the listeners to the model just
 * bound. The Blueberry and Substance subclasses add no behaviour.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.util.downloadUrl
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.fileUrl
import com.ralvevex.app13381.util.getDefaultTime
import com.ralvevex.app13381.util.setupMessageBackground

/**
 * One file from another member: avatar, file name and time; a tap downloads the first attachment.
 */
abstract class BaseSomebodySingleFileMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageView: View = root.findViewById(R.id.message_container)
    protected val fileNameTv: TextView = root.findViewById(R.id.file_name)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The tint goes on whatever background messageView has after setupMessageBackground, so
        // these two calls keep this order.
        setupMessageBackground(menuController, messageBackgroundType, messageView, false)
        messageView.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // Null when the message has no attachment, which leaves the name field empty.
        fileNameTv.text = model.getFirstAttachment()?.displayName
        messageDateTv.text = getDefaultTime(model.createdOn)
        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // Only client members open a profile; taps on the avatars of other member types do
        // nothing.
        userLogo.setOnClickListener {
            val owner = model.owner
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        messageView.setOnClickListener {
            val attachment = model.getFirstAttachment()
            // The attachment's display name becomes the saved file's name, and its fileName is
            // turned into the download address.
            menuController.downloadUrl(attachment?.displayName, attachment?.fileName!!.fileUrl())
        }
    }
}
