/*
 * Renders a booking post in the substance style by supplying its own layout and overriding three
 * hooks of the base booking view. One text view shows the service duration, followed by the
 * formatted price when the post has prices. The book-now button gets a background built from the
 * brand gradient. init() must assign the lateinit text view before setPriceDurationValues() reads
 * it.
 */
package com.ralvevex.app13381.view.feed.substance

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.view.feed.BaseFeedBookingView
import com.ralvevex.app13381.model.feed.NewsPostBooking

class SubstanceFeedBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    /**
     * Assigned in init(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()

        // If the layout lacks R.id.duration_money, the cast of a null result throws.
        serviceDurationMoneyView = findViewById(R.id.duration_money) as TextView
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // The !! throws if the post has no duration; var because the price may be appended.
        var durationMinutes = getBookingServiceDuration(context, bookingModel.duration!!)
        // The !! throws on null prices, while an empty list just leaves the price out.
        val currencyAmount = if (!bookingModel.prices!!.isEmpty()) getBookingServiceFormattedPrice(menuController.currency, bookingModel.prices!!) else ""
        // Example: duration "30 min" and price "$10" give "30 min/$10"; an empty formatted price
        // adds no slash.
        if (!currencyAmount.isEmpty()) {
            durationMinutes += "/$currencyAmount"
        }

        serviceDurationMoneyView.text = durationMinutes
    }

    override fun initBookNowButton() {
        bookNowView.background = substanceButtonBg(bookNowView.resources, menuController.brandGradient)
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_booking_substance_layout
    }
}
