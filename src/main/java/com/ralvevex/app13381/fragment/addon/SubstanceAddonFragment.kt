/*
 * Shows an addon page with the substance-styled toolbar, filling in the layout, placeholder image
 * and toolbar behaviour that BaseAddonFragment asks for.
 */
package com.ralvevex.app13381.fragment.addon

import android.os.Bundle
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceAddonFragment : BaseAddonFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int) = SubstanceAddonFragment().apply {
            val args = Bundle()
            args.putInt(PAGE_ID_EXTRA, pageId)
            arguments = args
        }
    }

    override val layoutRes = R.layout.fragment_addon_substance
    override val defaultImage = R.drawable.ic_substance_placeholder

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        // Connects the shared menuController and the base toolbar to the substance toolbar layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }
}
