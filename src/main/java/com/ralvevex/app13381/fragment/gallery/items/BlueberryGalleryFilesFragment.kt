/*
 * Shows an album's files in a three-column vertical staggered grid with the essential-style
 * toolbar and status bar, on top of BaseGalleryFilesFragment. It keeps a cache of layout sizes,
 * one per file, that grows with the loaded file list. The presenter is asked only for sizes of
 * newly added files, so items already shown keep their heights as more pages arrive.
 */
package com.ralvevex.app13381.fragment.gallery.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.util.extension.android.getScreenWidth
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.view.RecyclerViewWithEmptyPlaceholder

class BlueberryGalleryFilesFragment : BaseGalleryFilesFragment() {

    /**
     * Computed on first access as screen width divided by SPAN_COUNT using integer division, e.g.
     * 1080 px gives 360 px. The activity is force-unwrapped, so the fragment must be attached by
     * then.
     */
    private val itemWidth: Int by lazy {
        activity!!.getScreenWidth() / SPAN_COUNT
    }

    private val itemSizes = arrayListOf<ViewGroup.LayoutParams>()

    override fun getLayoutIdRes() = R.layout.fragment_gallery_items_blueberry
    
    companion object {
        private const val SPAN_COUNT = 3
        
        @JvmStatic 
        fun newInstance(album: Album?): BlueberryGalleryFilesFragment {
            val fragment = BlueberryGalleryFilesFragment()
            fragment.arguments = fragment.getArgumentsBundle(album)
            return fragment
        }
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun RecyclerViewWithEmptyPlaceholder.createLayoutManager(): RecyclerView.LayoutManager {
        return StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL)
    }

    /**
     * Cache size is kept equal to albumFiles.size. With 10 cached and 15 files, 5 sizes are added.
     * If files drop to 8, the cache is cleared and 8 fresh sizes are made. Equal counts add none.
     * The mutable cache itself is returned.
     */
    override fun getItemSizes(): List<ViewGroup.LayoutParams> {
        // when changes in file list come clear obsolete data
        if (albumFiles.size - itemSizes.size < 0) {
            itemSizes.clear()
        }
        itemSizes.addAll(presenter.generateStaggeredItemSizes(
                resources,
                albumFiles.size - itemSizes.size,
                itemWidth))

        return itemSizes
    }
}
