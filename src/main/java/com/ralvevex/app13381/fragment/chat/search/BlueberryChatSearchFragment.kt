/*
 * Supplies the Blueberry-styled chat search screen: its layout, the toolbar title setter, and
 * toolbar and status bar styling on top of the shared search behaviour.
 */
package com.ralvevex.app13381.fragment.chat.search

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

class BlueberryChatSearchFragment : BaseChatSearchFragment() {

    companion object {
        fun newInstance(): BlueberryChatSearchFragment {
            return BlueberryChatSearchFragment()
        }
    }

    override fun getLayoutResId() = R.layout.fragment_chat_search_blueberry

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Styling runs before super.onViewCreated, so it is in place before the base class builds
        // the list and opens the search view.
        val statusBar: View = this.view!!.findViewById(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        super.onViewCreated(view, savedInstanceState)
    }
}
