/*
 * Concrete add-on screen that supplies the layout and placeholder, styles the toolbar together
 * with the status bar view, and writes titles straight onto the toolbar.
 */
package com.ralvevex.app13381.fragment.addon

import android.os.Bundle
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import kotlin.jvm.JvmStatic

class BlueberryAddonFragment : BaseAddonFragment() {

    private val statusBar: View by view(R.id.status_bar_view)

    override val layoutRes: Int
        get() = R.layout.fragment_addon_blueberry

    override val defaultImage: Int
        get() = R.drawable.ic_blueberry_placeholder

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    companion object {
        @JvmStatic
        fun newInstance(pageId: Int): BlueberryAddonFragment {
            val fragment = BlueberryAddonFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_ID_EXTRA, pageId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
