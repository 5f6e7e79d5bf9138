/*
 * Checks which view holder ChatRoomAdapter creates for messages from another member. The adapter
 * gets a MenuController proxy that answers only getMainTemplate, with a Blueberry template, and a
 * null-answering action callback. Each message is added alone, and the holder is created for the
 * view type at position 0 inside a FrameLayout of a Robolectric activity. The test then checks the
 * holder's class.
 */
package com.ralvevex.app13381.recycler.adapter.chat

import android.app.Activity
import android.widget.FrameLayout
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.about.Coordinates
import com.ralvevex.app13381.model.chat.MemberType
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app13381.recycler.holder.chat.message.somebodyfile.BlueberrySomebodySingleFileMessageViewHolder
import com.ralvevex.app13381.recycler.holder.chat.message.somebodylocation.BlueberrySomebodyLocationMessageViewHolder
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ChatRoomAdapterTest {

    /**
     * A real, set-up activity provides the context for the parent view that holders are inflated
     * into.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Every other MenuController call returns null, so only the template choice affects which
     * holders are created.
     */
    private val menuController = Proxy.newProxyInstance(MenuController::class.java.classLoader, arrayOf(MenuController::class.java)) { _, method, _ ->
        if (method.name == "getMainTemplate") BlueberryMainTemplate() else null
    } as MenuController

    /**
     * Only type, location and attachments vary between messages; the sender is always
     * ChatMember(2, MemberType.CLIENT).
     */
    private fun somebodyMessage(type: MessageType, attachments: List<ServerAttachment>?, location: Location?) =
            ChatMessage(1, 0L, false, MessageStatus.SENT, ChatMember(2, MemberType.CLIENT), type, "c", "r", null,
                    location, attachments, null)

    private fun holderFor(message: ChatMessage): Any {
        val adapter = ChatRoomAdapter(menuController, Proxy.newProxyInstance(javaClass.classLoader,
                arrayOf(ChatRoomAdapter.MessagesActionCallback::class.java)) { _, _, _ -> null } as ChatRoomAdapter.MessagesActionCallback)
        adapter.addAll(listOf(message), false)
        // Asking for the view type at position 0 means one call covers both the type mapping and
        // holder creation.
        return adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
    }

    @Test
    fun somebodysLocationAndSingleFileGetTheSomebodyHolders() {
        val location = Location("Main st 1", Coordinates(1.0, 2.0))
        assertTrue(holderFor(somebodyMessage(MessageType.LOCATION, null, location)) is BlueberrySomebodyLocationMessageViewHolder)
        val file = ServerAttachment(fileName = "a.pdf", displayName = "a.pdf", type = ServerAttachmentType.FILE)
        // A SIMPLE message with one FILE attachment is still expected to get the single-file
        // holder.
        assertTrue(holderFor(somebodyMessage(MessageType.SIMPLE, listOf(file), null)) is BlueberrySomebodySingleFileMessageViewHolder)
    }
}
