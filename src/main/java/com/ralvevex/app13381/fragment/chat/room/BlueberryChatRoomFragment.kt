/*
 * A chat room screen in the Blueberry style. It reuses the shared chat room fragment and adds its
 * layout, toolbar styling, title handling and a hint in the message field. Each instance is built
 * with its conversation packed into the fragment arguments.
 */
package com.ralvevex.app13381.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatRoomFragment : BaseChatRoomFragment() {

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    /**
     * The status bar is looked up in the fragment's view, so this must run only while that view
     * exists, since view!! throws when it is null.
     */
    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar,
                view!!.findViewById(R.id.statusBar))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMessageEditText()
    }

    private fun initMessageEditText() {
        messageEdit.setHint(R.string.TYPE_MESSAGE_HERE)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_blueberry

    companion object {

        fun newInstance(
            conversationData: ChatConversationData
        ): BlueberryChatRoomFragment {
            return BlueberryChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
