/*
 * Albums screen variant that inflates the violet layout, styles the inherited toolbar together
 * with a status bar view, and spaces the album cards in the inherited recycler once the view
 * exists.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import android.os.Bundle
import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar

class VioletGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    private val statusBar: View by view(R.id.status_bar)

    override val layoutId: Int
        get() = R.layout.fragment_gallery_albums_violet

    companion object {

        @JvmStatic
        fun newInstance(): VioletGalleryAlbumsFragment {
            return VioletGalleryAlbumsFragment()
        }
    }

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dimension is a float in pixels, and toInt truncates it, so 12.7 becomes 12.
        val marginBetweenAlbums = resources.getDimension(R.dimen.item_album_violet_card_margin).toInt()
        // This runs after super.onViewCreated, so the recycler it decorates is already available.
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(marginBetweenAlbums))
    }
}
