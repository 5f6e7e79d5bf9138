/*
 * A chat search screen that supplies its own layout and shows titles in a SubstanceToolbarLayout.
 * That toolbar is found lazily by id through the view delegate.
 */
package com.ralvevex.app13381.fragment.chat.search

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceChatSearchFragment : BaseChatSearchFragment() {

    companion object {

        fun newInstance() = SubstanceChatSearchFragment()
    }

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_chat_search_substance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before super.onViewCreated, so the toolbar is set up before the inherited view
        // setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, view.findViewById(R.id.toolbar))
        super.onViewCreated(view, savedInstanceState)
    }
}
