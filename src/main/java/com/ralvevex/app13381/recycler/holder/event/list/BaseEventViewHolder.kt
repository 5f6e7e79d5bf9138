/*
 * Base holder for an event card in the event list. bind sets the title, switches between the
 * placeholder and the image depending on whether the event has an image, asks the shared image
 * downloader to load it, and then sets listeners. Subclasses extend bind and initListeners, both
 * marked @CallSuper, so this base setup runs in every subclass.
 */
package com.ralvevex.app13381.recycler.holder.event.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.FullscreenImageActivity
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.util.extension.android.visibleIf

import timber.log.Timber

abstract class BaseEventViewHolder(
    itemView: View,
    protected val menuController: MenuController,
    protected val onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    protected val onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : RecyclerView.ViewHolder(itemView) {

    protected val titleView: TextView = itemView.findViewById(R.id.title)
    protected val imageView: ImageView = itemView.findViewById(R.id.image)
    protected val locationView: TextView = itemView.findViewById(R.id.location)
    protected val containerFinished: LinearLayout =
        itemView.findViewById(R.id.container_finished)
    private val placeholderView: View = itemView.findViewById(R.id.placeholder)

    @CallSuper
    open fun bind(event: Event) {
        titleView.text = event.name
        // Placeholder and image are exclusive: a null or empty image shows only the placeholder,
        // any other value only the image view.
        placeholderView.visibleIf(event.image.isNullOrEmpty())
        imageView.visibleIf(!event.image.isNullOrEmpty())
        // The download call is made on every bind, whether or not the event has an image.
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image)
        // Listeners come last so each bind replaces the ones set for the event this recycled view
        // showed before.
        initListeners(event)
    }

    @CallSuper
    open fun initListeners(event: Event) {
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Timber.d("onImageClicked")
                // Opens the fullscreen view from the tapped image view with the event's image; a
                // null image throws here.
                FullscreenImageActivity.start(menuController.activity, imageView, event.image!!)
            }
        })
    }

}
