/*
 * Albums screen variant that inflates the substance layout and sets up its toolbar by passing the
 * menu controller, a separate substance toolbar view and the inherited toolbar to a shared helper.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override val layoutId: Int
        get() = R.layout.fragment_gallery_albums_substance

    companion object {

        @JvmStatic
        fun newInstance(): SubstanceGalleryAlbumsFragment {
            return SubstanceGalleryAlbumsFragment()
        }
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }
}
