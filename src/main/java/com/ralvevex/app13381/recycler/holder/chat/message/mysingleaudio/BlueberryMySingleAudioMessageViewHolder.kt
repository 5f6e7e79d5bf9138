/*
 * Blueberry variant of the user's audio message row. After the base binding, it tints the bubble
 * with the brand colour, sets the white voice animation, and allows swiping only while the message
 * is not uploading. It also adds a remove button, whose tap sends the message and the holder's
 * current adapter position to the callback.
 */
package com.ralvevex.app13381.recycler.holder.chat.message.mysingleaudio

import android.view.View
import android.widget.FrameLayout
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.chat.room.BackgroundType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.recycler.adapter.chat.ChatRoomAdapter
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.view.audioplayer.AudioView
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMySingleAudioMessageViewHolder(root: View,
                                              menuController: MenuController,
                                              onMessageItemClicked: ChatRoomAdapter.MessagesActionCallback)
    : BaseMySingleAudioMessageViewHolder(root, menuController, onMessageItemClicked) {

    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.swipeLayout)
    private val removeMessageBtn = root.findViewById<FrameLayout>(R.id.remove_message_button)

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType, isUploading: Boolean, onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, isUploading, onPlayPauseClickListener)

        // This must come after super.bind, because the base bind sets up the background that is
        // tinted here.
        messageView.background.colorizeDrawable(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_white_blueberry)
        // Swipe is set again on every bind, so a recycled holder never keeps a stale swipe
        // state.
        swipeLayout.setSwipeEnabled(!isUploading)
    }

    override fun initListeners(chatMessage: ChatMessage) {
        super.initListeners(chatMessage)
        removeMessageBtn.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it follows rows
            // inserted or removed above. It can be RecyclerView.NO_POSITION while the row is being
            // removed.
            onMessageItemClicked.removeMessage(chatMessage, adapterPosition)
        }
    }
}
