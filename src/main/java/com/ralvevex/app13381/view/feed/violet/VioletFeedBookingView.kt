/*
 * Violet-styled booking card that reuses the base booking view and adds duration and price fields.
 * The base init runs first, then the fields are looked up. Price text comes from the model's price
 * list and menuController's currency, and the book-now button takes the brand color.
 */
package com.ralvevex.app13381.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.NewsPostBooking
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.view.feed.BaseFeedBookingView

class VioletFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, 
                                                      defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var durationView: TextView
    private lateinit var priceView: TextView

    override fun getLayoutId() = R.layout.feed_booking_violet_layout

    /**
     * The base init runs first; only then are the duration and price views looked up by id in this
     * layout.
     */
    override fun init() {
        super.init()
        durationView = findViewById(R.id.duration)
        priceView = findViewById(R.id.price)
    }

    override fun initBookNowButton() {
        bookNowView.setBackgroundColor(menuController.brandColor)
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        with(bookingModel) {
            durationView.text = duration.toString()
            // An empty price list shows the currency's native symbol followed by 0, such as $0.
            // Otherwise the list is passed to the shared formatter with the same currency.
            priceView.text = if (prices!!.isEmpty()) "${menuController.currency.symbolNative}0"
            else getBookingServiceFormattedPrice(menuController.currency, prices!!)
        }
    }
}
