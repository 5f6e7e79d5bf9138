/*
 * Fills a chat row for an image message sent by another member. It loads the sender's avatar and
 * the first attachment into a rounded image view, and shows the time sent. Clicks on the avatar
 * open the sender's profile, but only for CLIENT members. Clicks on the image open it full screen.
 * Subclasses add their own background styling before or after calling this bind.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysingleimage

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
import com.ralvevex.app13381.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleImageMessageViewHolder(root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val imageView: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // If there is no first attachment, a null file name is passed here. This call does not
        // assert a non-null value, unlike the click handler below.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, model.getFirstAttachment()?.fileName, R.drawable.image_placeholder)

        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Owners of any other member type make the avatar tap a no-op.
            if (owner.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.id)
            }
        }
        // The file name is read again at click time from the model captured in this bind. It is
        // asserted non-null, so tapping an image row with no named attachment throws.
        imageView.setOnClickListener {
            menuController.navigationController.goImageFullScreen(imageView, model.getFirstAttachment()?.fileName!!)
        }
    }

}
