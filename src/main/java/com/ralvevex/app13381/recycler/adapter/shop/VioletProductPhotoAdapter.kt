/*
 * Supplies product photos (GeekFile items) to an AdapterView through ArrayAdapter. It inflates one
 * photo layout per view and reuses views through a ViewHolder kept in the view's tag. Besides the
 * usual getView, it keeps a map from position to the holder last bound there, so callers can fetch
 * the live view for a position. Each holder loads the file's image through the MenuController's
 * image downloader and shows a play overlay for video files.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.file.geekFile.isVideoFile
import com.ralvevex.app13381.util.extension.android.inflate
import com.ralvevex.app13381.util.extension.android.visibleIf

/**
 * The resource id is 0 because getView is overridden and inflates its own layout, so ArrayAdapter
 * never inflates one itself.
 */
class VioletProductPhotoAdapter(context: Context, val menuController: MenuController)
    : ArrayAdapter<GeekFile>(context, 0) {

    private val viewHolders: MutableMap<Int, ViewHolder> = mutableMapOf()

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        // getItem may return null. In that case the holder is still registered under this position
        // but nothing is bound, so it keeps its old image.
        val item: GeekFile? = getItem(position)
        val holder: ViewHolder
        if (contentView != null) {
            // A non-null contentView was created by this adapter in the branch below, so its tag
            // always holds a ViewHolder.
            holder = contentView.tag as ViewHolder
        } else {
            val view = parent.inflate(R.layout.item_violet_product_photo)
            holder = ViewHolder(view, menuController)
            view.tag = holder
        }
        // This map is keyed by the position each view was last bound to. A recycled view
        // drops its earlier key and is stored again under its new position.
        viewHolders.values.remove(holder)
        viewHolders[position] = holder
        item?.let {
            holder.bind(it)
        }
        return holder.itemView
    }

    /**
     * Returns null for any position not currently bound to a view.
     */
    fun getView(position: Int): View? {
        // Only views handed out by the other getView are returned, and only while no other
        // position has reused them.
        return viewHolders[position]?.itemView
    }

    private class ViewHolder(val itemView: View, val menuController: MenuController) {

        fun bind(geekFile: GeekFile) {
            // The overlay visibility is set on every bind because a recycled view may last have
            // shown a video.
            itemView.findViewById<ImageView>(R.id.playOverlayView).visibleIf(geekFile.isVideoFile())
            menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(geekFile.imageName,
                    R.drawable.ic_violet_big_placeholder, itemView.findViewById(R.id.violetProductPhotoIv))
        }
    }
}
