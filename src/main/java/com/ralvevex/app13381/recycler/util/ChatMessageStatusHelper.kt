/*
 * Sets up the status area of a chat message row. A NOT_SENT message shows only the retry button.
 * Any other status shows the creation time with an icon on its left: the seen icon tinted in the
 * brand color for SEEN, and the plain sent icon for SENT. Any other or null status clears the
 * icon, so a recycled view shows none from an earlier message.
 */
package com.ralvevex.app13381.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible
import com.ralvevex.app13381.util.getDefaultTime

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        if (status == MessageStatus.NOT_SENT) {
            visible(retryButton)
            gone(messageDate)
        } else {
            gone(retryButton)
            visible(messageDate)
            messageDate.text = getDefaultTime(model.createdOn)
            setMessageDate(status, messageDate, brandColor)
        }
    }

    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        // A drawable id of zero means no drawable, so the final call removes the icon for any
        // status except SENT.
        var sentDrawableId = 0
        if (status != null) {
            when (status) {
                MessageStatus.SEEN -> {
                    val resource = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                    colorizeDrawable(resource, brandColor)
                    messageDate.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                    // Returning here skips the last line, which would otherwise replace the tinted
                    // seen icon.
                    return
                }
                else -> {}
            }
            if (status == MessageStatus.SENT) {
                sentDrawableId = R.drawable.ic_message_sent
            }
        }
        messageDate.setCompoundDrawablesWithIntrinsicBounds(sentDrawableId, 0, 0, 0)
    }
}
