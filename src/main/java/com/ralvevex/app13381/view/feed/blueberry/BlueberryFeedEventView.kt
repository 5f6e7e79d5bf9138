/*
 * Blueberry-styled event card built on BaseFeedEventView. It supplies its own placeholder drawable
 * and layout, and it adds start time and place text views that are filled after the base binding.
 * It also restyles the details button with the brand color.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13381.view.feed.BaseFeedEventView

class BlueberryFeedEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timeView: TextView
    private lateinit var placeView: TextView
    override val placeholderId: Int = R.drawable.ic_blueberry_placeholder

    override fun init() {
        // The time and place views are looked up only after the base setup has run.
        super.init()
        timeView = findViewById(R.id.time)
        placeView = findViewById(R.id.place)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The model must carry an event here, because a null eventModel throws. getDefaultDate
        // formats the start date, and the place view shows the location's address.
        val event = model.eventModel!!
        timeView.text = getDefaultDate(event.startDate)
        placeView.text = event.location.address
    }

    override fun initDetailsButton() {
        val brandColor = menuController.brandColor
        detailsButton.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }

    override fun getLayoutId() = R.layout.feed_event_blueberry_layout
}
