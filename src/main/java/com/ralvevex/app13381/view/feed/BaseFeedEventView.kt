/*
 * Base feed cell for event posts: after its views are looked up, binding fills the description and
 * image from the model's event and wires taps to event details, the map and a full-screen image.
 * Subclasses supply the image placeholder and set up the details button, which binding does before
 * anything else.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.extension.model.feed.firstFileName

abstract class BaseFeedEventView : BaseFeedView {

    /**
     * All four are assigned in init, and reading any of them before init has run throws because
     * they are lateinit.
     */
    protected lateinit var imageView: ImageView
    protected lateinit var descriptionView: TextView
    protected lateinit var detailsButton: TextView
    protected lateinit var locationView: View

    protected abstract val placeholderId: Int

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        imageView = findViewById(R.id.photo)
        descriptionView = findViewById(R.id.event_description)
        detailsButton = findViewById(R.id.details_button)
        locationView = findViewById(R.id.location)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initDetailsButton()
        val event = model.eventModel
        descriptionView.text = event!!.description
        // A missing or empty image leaves only the placeholder, so it is fitted whole instead of
        // cropped as a real photo would be.
        imageView.scaleType = if (event.image.isNullOrEmpty()) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
        menuController.imageDownloader.downloadArtyGeekImage(imageView, event.image, placeholderId)
        detailsButton.setOnClickListener { menuController.navigationController.goEventDetails(event.id) }
        locationView.setOnClickListener { MapActivity.showLocation(context, event.location) }
        imageView.setOnClickListener {
            // The tap does nothing when the feed item has no first file name.
            feedModel.firstFileName()?.let { imageName ->
                menuController.navigationController.goImageFullScreen(imageView, imageName)
            }
        }
    }

    abstract fun initDetailsButton()
}
