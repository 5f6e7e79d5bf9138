/*
 * Shows album files as photo cells, each optionally paired with a precomputed layout size for its
 * position. setItems swaps both lists together after checking that any size list matches the file
 * list one to one. It then reports a full removal followed by a full insertion.
 */
package com.ralvevex.app13381.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.recycler.holder.gallery.GalleryPhotoHolder

class GalleryPhotoAdapter(private val menuController: MenuController,
                          private val onItemClickListener: (Int) -> Unit) :
    RecyclerView.Adapter<GalleryPhotoHolder>() {

    /**
     * Null means holders are bound with no size. When set, entry i belongs to albumFiles[i].
     */
    private var itemSizes: List<ViewGroup.LayoutParams>? = null
    private val albumFiles = mutableListOf<AlbumFile>()

    override fun getItemCount(): Int = albumFiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPhotoHolder =
        GalleryPhotoHolder(LayoutInflater.from(parent.context)
            .inflate(menuController.galleryTemplate.fileLayoutId, parent, false),
            menuController.imageDownloader, onItemClickListener)

    override fun onBindViewHolder(holder: GalleryPhotoHolder, position: Int) =
        holder.bind(albumFiles[position], itemSizes?.get(position))

    /**
     * The item id is the file's id converted to Long, so two files sharing an id get the same item
     * id.
     */
    override fun getItemId(position: Int): Long {
        return albumFiles[position].id.toLong()
    }

    fun setItems(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        validateItemsSizes(albumFiles, itemSizes)

        this.itemSizes = itemSizes
        // The old count must be captured before clearing, because the removal notice needs it. For
        // example, 8 old files and 3 new ones yield a removal of 0..8 and then an insertion of
        // 0..3.
        val prevItemCount = this.albumFiles.size
        this.albumFiles.run {
            clear()
            addAll(albumFiles)
        }
        notifyItemRangeRemoved(0, prevItemCount)
        notifyItemRangeInserted(0, albumFiles.size)
    }

    private fun validateItemsSizes(albumFiles: List<AlbumFile>, itemSizes: List<ViewGroup.LayoutParams>?) {
        itemSizes?.apply {
            // Throws IllegalArgumentException when a size list is given whose length differs from
            // the file list. A null itemSizes skips the check entirely.
            require(!(albumFiles.size != size)) {
                "itemSizes.size=$size must be the same as albumFiles.size=${albumFiles.size}"
            }
        }
    }
}
