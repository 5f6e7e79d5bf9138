/*
 * Shows a horizontal strip of gallery attachments and marks the one at lastSelectedPosition.
 * Videos appear as their thumbnail and other files as their file name. setMenuController must be
 * called before any row is bound, because every bind passes menuController to the holder.
 * setAttachments requires at least two attachments, and updateItemByPosition moves the selection
 * mark.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.serverattachment.isVideo
import com.ralvevex.app13381.recycler.holder.shop.GalleryScrollViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class GalleryScrollAdapter(
        private val mediaFileDimension: Int
) : RecyclerView.Adapter<GalleryScrollViewHolder>() {

    /**
     * This is lateinit, so binding before setMenuController throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuController: MenuController
    private var lastSelectedPosition = 0
    private val attachments = ArrayList<ServerAttachment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryScrollViewHolder {
        return GalleryScrollViewHolder(parent.inflate(R.layout.item_gallery_scroll))
    }

    override fun onBindViewHolder(holder: GalleryScrollViewHolder, position: Int) {
        val attachment = attachments[position]
        val imagePath = if (attachment.isVideo()) attachment.thumbnail else attachment.fileName
        // Each holder also receives the full attachment list and the size in mediaFileDimension,
        // along with its own position and selected flag.
        holder.bind(position, imagePath, menuController, mediaFileDimension, attachments,
                lastSelectedPosition == position)

    }

    override fun getItemCount(): Int = attachments.size

    fun setAttachments(attachments: List<ServerAttachment>?) {
        // A null list, or a list with zero or one attachment, throws IllegalArgumentException
        // before anything is changed.
        require(attachments != null && attachments.size > 1) { "images must be not null and more than 1" }
        with(this.attachments) {
            clear()
            addAll(attachments)
        }
        notifyDataSetChanged()
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }

    /**
     * The method redraws every row only when the selection actually changes. The rebinding happens
     * on a later layout pass, so rows see the new value assigned just below.
     */
    internal fun updateItemByPosition(position: Int) {
        if (lastSelectedPosition != position) {
            notifyDataSetChanged()
            lastSelectedPosition = position
        }
    }

    /**
     * This does not call notify, so rows show the first item as selected only after their next
     * bind.
     */
    fun resetState() {
        lastSelectedPosition = 0
    }

}
