/*
 * Shows an event post in the substance style. After the base binding, it writes the start date and
 * location address into one line. It uses the substance placeholder drawable and a gradient
 * details button. init() must run before bindModel(), which writes to the lateinit view found
 * there.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.feed.BaseFeedEventView

class SubstanceFeedEventView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0) : BaseFeedEventView(context, attrs, defStyleAttr) {

    private lateinit var timePlaceView: TextView
    /**
     * Substance placeholder image, exposed to the base class through this override.
     */
    override val placeholderId: Int = R.drawable.ic_substance_placeholder

    override fun init() {
        super.init()

        // The cast throws if the layout has no R.id.event_time_place view.
        timePlaceView = findViewById(R.id.event_time_place) as TextView
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)

        // The !! throws when the feed item carries no event model.
        val eventModel = model.eventModel!!
        // The text is the date from getDefaultDate, then ", ", then the address, for example
        // "<date>, <address>".
        timePlaceView.text = getDefaultDate(eventModel.startDate) + ", " + eventModel.location.address
    }

    override fun initDetailsButton() {
        // The background comes from the view's own resources and the current brand gradient.
        detailsButton.background = substanceButtonBg(detailsButton.resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_event_substance_layout
    }
}
