/*
 * Grid cell for one album file: loads its preview, shows a play icon for VIDEO and URL items, and
 * reports clicks by adapter position.
 */
package com.ralvevex.app13381.recycler.holder.gallery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.gallery.AlbumFileType
import com.ralvevex.app13381.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13381.model.gallery.albumfile.previewImage
import com.ralvevex.app13381.util.extension.android.visibleIf

class GalleryPhotoHolder(
        val root: View,
        private val imageDownloader: ImageDownloader,
        private val onItemClickListener: (position: Int) -> Unit) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    /**
     * With itemSize, the cell height is forced to size.height and the preview is requested at that
     * size; for example, 300×300 sets height 300. Without itemSize, the preview is loaded
     * unresized.
     */
    fun bind(album: AlbumFile, itemSize: ViewGroup.LayoutParams? = null) {
        itemSize?.let { size ->
            root.layoutParams.height = size.height
            imageDownloader.downloadResizedArtyGeekImage(album.previewImage(), R.drawable.image_placeholder, size.width, size.height, imageView)
        } ?: imageDownloader.downloadArtyGeekImage(imageView, album.previewImage(), R.drawable.image_placeholder)

        play.visibleIf(album.type == AlbumFileType.VIDEO || album.type == AlbumFileType.URL)
        // adapterPosition is read at click time, so the reported position stays current after
        // items move.
        imageView.setOnClickListener { onItemClickListener(adapterPosition) }
        // The pager holder gives its image the same value.
        imageView.transitionName = album.previewImage()
    }
}
