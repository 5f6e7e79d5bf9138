/*
 * Shows an album's files in a fixed three-column grid under a substance-style toolbar layout.
 * Loading and the rest of the screen logic stay in BaseGalleryFilesFragment.
 */
package com.ralvevex.app13381.fragment.gallery.items

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_substance

    companion object {
        private const val SPAN_COUNT = 3
        
        @JvmStatic 
        fun newInstance(album: Album?): SubstanceGalleryFilesFragment {
            val fragment = SubstanceGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * Passes the menu controller, the substance toolbar layout from this fragment's layout and the
     * base toolbar to the shared setup helper.
     */
    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        // Unlike the staggered Blueberry variant, GridLayoutManager gives every cell the same span
        // width, one file per cell.
        return GridLayoutManager(this.context, SPAN_COUNT)
    }
}
