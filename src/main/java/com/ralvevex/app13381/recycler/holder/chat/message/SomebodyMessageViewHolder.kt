/*
 * Fills a chat message row that shows the owner's avatar. Bind styles and tints the container,
 * loads the avatar, shows the body and the time, then sets the avatar click listener. Views are
 * looked up once and reused as the holder is recycled, so each bind rewrites them for the new
 * ChatMessage.
 */
package com.ralvevex.app13381.recycler.holder.chat.message

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.getDefaultTime
import com.ralvevex.app13381.util.setupMessageBackground
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visibleIf

class SomebodyMessageViewHolder(
    root: View,
    private val menuController: MenuController,
) : RecyclerView.ViewHolder(root) {

    private val userLogo: ImageView = root.findViewById(R.id.user_logo)
    private val messageTv: TextView = root.findViewById(R.id.message)
    private val messageContainer: View = root.findViewById(R.id.message_container)
    private val userPhotoCardView: CardView = root.findViewById(R.id.user_photo_card_view)
    private val messageDate: TextView = root.findViewById(R.id.message_date)

    fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, userPhotoCardView, false)
        // The tint runs after setupMessageBackground, so the colour acts on the background that
        // call leaves on messageContainer.
        messageContainer.background.colorizeDrawable(
            menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController)
        )

        menuController.imageDownloader.downloadArtyGeekImage(
            userLogo,
            model.owner.imageName,
            R.drawable.placeholder_user_image
        )

        val text = model.body
        // A null or empty body hides the text view and leaves its text unset, so the hidden view
        // may keep a recycled row's old text.
        messageTv.visibleIf(!text.isNullOrEmpty())
        if (messageTv.isVisible()) messageTv.text = text

        messageDate.text = getDefaultTime(model.createdOn)

        setListeners(model)
    }

    private fun setListeners(model: ChatMessage) {
        // This is set again on each bind, replacing the listener for the previous model this
        // holder showed.
        userLogo.setOnClickListener {
            val user = model.owner
            // Only CLIENT owners open a profile; taps on other members' avatars do nothing.
            if (user.memberType == MemberType.CLIENT) {
                menuController.navigationController.goProfile(user.id)
            }
        }
    }

}
