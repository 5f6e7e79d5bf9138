/*
 * Lists gallery albums, each in a row inflated from the gallery template's item layout. Callers
 * fill it through updateList, which replaces or appends albums depending on its pagination flag
 * and then redraws every row.
 */
package com.ralvevex.app13381.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.gallery.Album
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13381.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app13381.util.extension.isEmptyOrNullCollection

class GalleryAlbumAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = mutableListOf<Album>()
    /**
     * The template is read once at construction, so a later change to
     * menuController.galleryTemplate does not reach this adapter's rows.
     */
    private val galleryTemplate: AbstractGalleryTemplate = menuController.galleryTemplate

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder =
        GalleryAlbumViewHolder(LayoutInflater.from(parent.context)
            .inflate(galleryTemplate.galleryItemRes, parent, false), menuController)

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    fun isEmpty(): Boolean = items.isEmptyOrNullCollection()

    /**
     * Returns the adapter's own list object rather than a copy. With 10 albums held, a paginated
     * call with 5 returns 15 items, while a non-paginated call with 5 returns 5.
     */
    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        notifyDataSetChanged()
        return items
    }
}
