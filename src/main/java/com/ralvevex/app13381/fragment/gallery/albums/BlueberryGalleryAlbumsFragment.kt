/*
 * Provides the album list variant with its own layout and a toolbar and status bar styled through
 * initEssentialStyleToolbarAndStatusBar. All loading and list behavior comes from
 * BaseGalleryAlbumsFragment.
 */
package com.ralvevex.app13381.fragment.gallery.albums

import android.view.View

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmStatic

class BlueberryGalleryAlbumsFragment : BaseGalleryAlbumsFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_gallery_albums_blueberry
    /**
     * Looked up in this variant's layout, which must contain a view with the statusBar id.
     */
    val statusBar: View by view(R.id.statusBar)

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    companion object {
        @JvmStatic
        fun newInstance(): BlueberryGalleryAlbumsFragment = BlueberryGalleryAlbumsFragment()
    }
}
