/*
 * Backs a pager with one page per album file, each inflated from item_gallery_pager. The zoom and
 * image-loaded callbacks go to every holder. addAll swaps in the whole content and redraws all
 * pages.
 */
package com.ralvevex.app13381.recycler.adapter.gallery

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.holder.gallery.GalleryPagerViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class GalleryPagerAdapter(private val menuController: MenuController,
                          private val onImageZoomListener: (Boolean) -> Unit,
                          private val onImageLoadedListener: (Boolean) -> Unit) :
    RecyclerView.Adapter<GalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder =
        GalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController,
            onImageZoomListener, onImageLoadedListener)

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the current files instead of appending to them. Passing an empty list leaves the
     * pager with no pages, and notifyDataSetChanged then rebinds everything.
     */
    fun addAll(newItems: List<AlbumFile>) {
        items.run {
            clear()
            addAll(newItems)
        }
        notifyDataSetChanged()
    }
}
