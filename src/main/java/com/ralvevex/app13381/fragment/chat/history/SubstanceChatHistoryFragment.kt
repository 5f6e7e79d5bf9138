/*
 * A chat history screen in the Substance style. It reuses the shared history behavior and supplies
 * its own layout. It wires the Substance toolbar together with the plain toolbar, colors the
 * placeholder button with the brand gradient and writes titles to the plain toolbar.
 */
package com.ralvevex.app13381.fragment.chat.history

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceChatHistoryFragment : BaseChatHistoryFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    /**
     * Both toolbars are read only after super has run, so the view they belong to already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        placeholder.setButtonColor(menuController.brandGradient)
    }

    override fun setTitle(title: String?) {
        toolbar.title = title
    }

    override fun getLayoutRes(): Int = R.layout.fragment_substance_chat_history

    companion object {

        fun newInstance(): SubstanceChatHistoryFragment {
            return SubstanceChatHistoryFragment()
        }
    }
}
