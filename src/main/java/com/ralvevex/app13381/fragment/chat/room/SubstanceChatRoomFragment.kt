/*
 * A chat room screen in the Substance style. It reuses the shared chat room fragment with its own
 * layout and wires a Substance toolbar together with the plain one. It puts even padding around
 * the message field and collapses the toolbar each time a new view is created. The factory packs
 * the conversation into the fragment arguments.
 */
package com.ralvevex.app13381.fragment.chat.room

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.chatconversationdata.ChatConversationData
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceChatRoomFragment : BaseChatRoomFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        // The title goes to the plain toolbar, as in the Substance chat list.
        toolbar.title = title
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Padding and collapsing run after super, so the message field and the toolbar come from the
     * newly created view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEditTextPadding()
        substanceToolbar.collapseToolbar()
    }

    private fun initEditTextPadding() {
        // getDimensionPixelSize rounds the dimension to whole pixels. For example, 12dp at density
        // 2.0 gives 24 px, which is then used on all four sides.
        val paddingPx = resources.getDimensionPixelSize(R.dimen.substance_chat_room_edit_text_padding)
        messageEdit.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_room_substance

    companion object {

        fun newInstance(
            conversationData: ChatConversationData
        ): SubstanceChatRoomFragment {
            return SubstanceChatRoomFragment().apply {
                arguments = getChatConversationArgBundle(conversationData)
            }
        }
    }
}
