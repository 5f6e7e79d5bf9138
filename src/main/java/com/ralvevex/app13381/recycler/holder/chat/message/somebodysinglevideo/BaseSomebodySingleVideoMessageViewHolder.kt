/*
 * Binds one chat message from another member that carries a single video: the sender's avatar, a
 * thumbnail of the first attachment and the creation time. It also wires taps on the avatar and
 * the thumbnail to navigation. Subclasses override bind to style the bubble, either before or
 * after calling it. All image loading and navigation go through the MenuController passed in.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodysinglevideo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.chat.chatmessage.getFirstAttachment
import com.ralvevex.app13381.util.getDefaultTime
import com.joooonho.SelectableRoundedImageView

abstract class BaseSomebodySingleVideoMessageViewHolder(root: View
                                                        , protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    /**
     * The views are looked up once, when the holder is created, and reused on every bind, so each
     * inflated layout must contain all four ids.
     */
    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val videoContainer: View = root.findViewById(R.id.preview_placeholder)
    protected val imageMessage: SelectableRoundedImageView = root.findViewById(R.id.image_message)
    protected val messageDate: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage
                  , messageBackgroundType: BackgroundType) {
        menuController.imageDownloader.downloadArtyGeekImage(userLogo
                , model.owner.getImageName(), R.drawable.placeholder_user_image)
        menuController.imageDownloader.downloadArtyGeekImage(imageMessage
                , model.getFirstAttachment()?.getThumbnail(), R.drawable.image_placeholder)
        messageDate.text = model.createdOn.getDefaultTime()
        setListeners(model)
    }

    /**
     * Listeners are set again on every bind, so a recycled holder's lambdas capture the current
     * model, not the one it showed before.
     */
    private fun setListeners(model: ChatMessage) {
        userLogo.setOnClickListener {
            val owner = model.owner
            // Only owners whose member type is CLIENT open a profile, so a tap on any other avatar
            // does nothing.
            if (owner.getMemberType() == MemberType.CLIENT) {
                menuController.navigationController.goProfile(owner.getId())
            }
        }
        imageMessage.setOnClickListener {
            val videoAttachment = model.getFirstAttachment()
            menuController.navigationController.goVideoFullScreen(imageMessage
                    , videoAttachment?.getThumbnail(), videoAttachment?.getFileName()!!)
        }
    }
}
