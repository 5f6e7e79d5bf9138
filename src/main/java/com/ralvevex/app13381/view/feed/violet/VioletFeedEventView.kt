/*
 * Violet-styled event card built on the base event view. It adds day, month-year and location
 * fields, looked up after the base init. They are filled from the model's event data after the
 * base binding. The details button takes the brand color.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.view.feed.BaseFeedEventView

class VioletFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                    defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {
    override val placeholderId = R.drawable.ic_blueberry_placeholder

    private lateinit var dayView: TextView
    private lateinit var monthYearView: TextView
    private lateinit var placeView: TextView

    /**
     * The base init runs before these lookups, so the three fields are only usable after init has
     * completed.
     */
    override fun init() {
        super.init()
        dayView = findViewById(R.id.date_day)
        monthYearView = findViewById(R.id.date_month_year)
        placeView = findViewById(R.id.location)
    }

    override fun getLayoutId() = R.layout.feed_event_violet_layout

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // The event model is asserted non-null, so this binding expects a feed item that carries
        // an event.
        with(model.eventModel!!) {
            dayView.text = startDate.dayOfMonth().asText
            // The short month text and the year are joined by a single space, while the day number
            // has its own view.
            monthYearView.text = "${startDate.monthOfYear().asShortText} ${startDate.year}"
            placeView.text = location.address
        }
    }

    override fun initDetailsButton() {
        detailsButton.setBackgroundColor(menuController.brandColor)
    }
}
