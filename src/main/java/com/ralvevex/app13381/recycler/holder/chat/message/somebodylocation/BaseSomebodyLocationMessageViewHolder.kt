/*
 * Base holder for another member's location message. bind styles and tints the bubble, fills in
 * the avatar, address and time, then wires the taps. The Blueberry and Substance subclasses call
 * super.bind before their own view work, so the base setup always runs first. A bubble tap posts
 * the coordinates object on the default EventBus for any subscriber to handle. Nothing is posted
 * when the message has no location or no coordinates.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.getDefaultTime
import com.ralvevex.app13381.util.setupMessageBackground

import org.greenrobot.eventbus.EventBus

/**
 * A location sent by another member: avatar, address and time. A tap on the bubble posts the
 * coordinates so a map can be shown. Subclasses call super.bind first.
 */
abstract class BaseSomebodyLocationMessageViewHolder(root: View, protected val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    protected val userLogo: ImageView = root.findViewById(R.id.user_logo)
    protected val messageContainer: View = root.findViewById(R.id.location_message_container)
    protected val addressTv: TextView = root.findViewById(R.id.address_tv)
    protected val messageDateTv: TextView = root.findViewById(R.id.message_date)

    open fun bind(model: ChatMessage, messageBackgroundType: BackgroundType) {
        // The tint is applied to the background as it stands after setupMessageBackground, so that
        // call must come first.
        setupMessageBackground(menuController, messageBackgroundType, messageContainer, false)
        messageContainer.background.colorizeDrawable(
                menuController.mainTemplate.getChatRoomSomebodyMessageBackgroundColor(menuController))
        menuController.imageDownloader.downloadArtyGeekImage(userLogo, model.owner.imageName, R.drawable.placeholder_user_image)
        // Null without a location, which clears the address a recycled row would otherwise keep.
        addressTv.text = model.location?.address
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
        messageContainer.setOnClickListener {
            model.location?.coordinates?.let { EventBus.getDefault().post(it) }
        }
    }
}
