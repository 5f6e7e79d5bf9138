/*
 * Shows an album's files in a two-column grid with the violet-style toolbar and status bar. It
 * overrides the base recycler styling to make the list background transparent, hide the vertical
 * scrollbar and add equal spacing before and after items.
 */
package com.ralvevex.app13381.fragment.gallery.items

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13381.recycler.decoration.SpaceBeforeItemsDecoration
import com.ralvevex.app13381.util.initVioletToolbarAndStatusBar
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

class VioletGalleryFilesFragment : BaseGalleryFilesFragment() {

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_violet
    
    companion object {
        private const val SPAN_COUNT = 2
        
        @JvmStatic 
        fun newInstance(album: Album?): VioletGalleryFilesFragment {
            val fragment = VioletGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    override fun initToolbar() {
        initVioletToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    /**
     * This override does not call super, so none of the base styling runs; only these steps apply.
     */
    override fun styleRecyclerView(recycler: RecyclerViewWithEmptyPlaceholder) {
        recycler.setBackgroundColor(Color.TRANSPARENT)
        // getDimension returns pixels as a float, truncated here to an int. The same value feeds
        // both decorations, so the space before and after each item matches.
        val betweenItemSpace = recycler.resources.getDimension(R.dimen.item_file_violet_card_margin).toInt()
        recycler.addItemDecoration(SpaceBeforeItemsDecoration(betweenItemSpace))
        recycler.addItemDecoration(SpaceAfterItemsDecoration(betweenItemSpace))
        recycler.isVerticalScrollBarEnabled = false
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this.context, SPAN_COUNT)
    }
}
