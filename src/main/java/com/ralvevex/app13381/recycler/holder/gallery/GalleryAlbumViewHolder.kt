/*
 * Shows one album row with the album name, a photo count if the layout has a count view, and a
 * preview image, and makes the whole row open that album through the navigation controller.
 */
package com.ralvevex.app13381.recycler.holder.gallery

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.util.extension.android.optionalView
import com.ralvevex.app13381.util.extension.android.view

class GalleryAlbumViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title: TextView by view(R.id.album_title)
    val photosCount: TextView? by optionalView(R.id.photos_count)
    val albumImage: ImageView by view(R.id.album_preview)
    val root: View by view(R.id.root)

    fun bind(album: Album) {
        title.text = album.name

        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so 1 and 5 use different wordings.
        if (photosCount != null) photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)

        menuController.imageDownloader.downloadArtyGeekImage(albumImage, album.imageName, R.drawable.image_placeholder)
        // The listener is replaced on each bind, so a recycled row opens the album it is showing
        // now.
        root.setOnClickListener { menuController.navigationController.goGalleryAlbum(album) }
    }
}
