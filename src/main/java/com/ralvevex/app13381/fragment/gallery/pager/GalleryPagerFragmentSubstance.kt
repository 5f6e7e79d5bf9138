/*
 * A gallery pager fragment that uses the shared item pager layout. newInstance puts the album
 * files and the starting position into the fragment's arguments through createArguments.
 */
package com.ralvevex.app13381.fragment.gallery.pager

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile

class GalleryPagerFragmentSubstance : BaseGalleryPagerFragment() {

    override fun getLayoutId() = R.layout.fragment_gallery_item_pager

    companion object {

        @JvmStatic
        fun newInstance(items: List<AlbumFile>, pos: Int): GalleryPagerFragmentSubstance {
            val fragment = GalleryPagerFragmentSubstance()
            // Arguments must be set before the fragment is attached for the base class to read
            // them.
            fragment.arguments = createArguments(items, pos)
            return fragment
        }
    }
}
