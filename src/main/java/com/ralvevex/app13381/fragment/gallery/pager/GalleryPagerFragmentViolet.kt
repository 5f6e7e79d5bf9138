/*
 * A gallery pager fragment with its own layout that contains a close button. newInstance puts the
 * album files and the starting position into the fragment's arguments through createArguments.
 */
package com.ralvevex.app13381.fragment.gallery.pager

import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.util.extension.android.view

class GalleryPagerFragmentViolet : BaseGalleryPagerFragment() {

    private val closeBtn by view<View>(R.id.closeButton)

    /**
     * Overrides the inherited action bar setup so that the layout's close button navigates back
     * through the menu controller.
     */
    override fun initActionBar() {
        closeBtn.setOnClickListener {
            menuController.navigationController.goBack()
        }
    }

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager_violet

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentViolet {
            val fragment = GalleryPagerFragmentViolet()
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }
}
