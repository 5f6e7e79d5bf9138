/*
 * Blueberry-styled booking card built on BaseFeedBookingView. It adds a single text view that
 * combines the service duration and the price, and it restyles the book-now button with the brand
 * color from menuController.
 */
package com.ralvevex.app13381.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.NewsPostBooking
import com.ralvevex.app13381.util.getBookingServiceDuration
import com.ralvevex.app13381.util.getBookingServiceFormattedPrice
import com.ralvevex.app13381.util.stylefactory.blueberryBorderedButtonBg
import com.ralvevex.app13381.util.stylefactory.borderedButtonTextColor
import com.ralvevex.app13381.view.feed.BaseFeedBookingView

class BlueberryFeedBookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFeedBookingView(context, attrs, defStyleAttr) {

    private lateinit var serviceDurationMoneyView: TextView

    override fun init() {
        super.init()
        // The extra text view is looked up only after the base setup has run.
        serviceDurationMoneyView = findViewById(R.id.duration_money)
    }

    override fun initBookNowButton() {
        val brandColor = menuController.brandColor
        bookNowView.apply {
            background = blueberryBorderedButtonBg(resources, brandColor)
            setTextColor(borderedButtonTextColor(brandColor))
        }
    }

    override fun setPriceDurationValues(bookingModel: NewsPostBooking) {
        // Both duration and prices must be non-null here, or the !! throws.
        val serviceDuration = bookingModel.duration!!
        var serviceDurationMoneyStr = context.getBookingServiceDuration(serviceDuration)
        val prices = bookingModel.prices!!
        // An empty price list skips formatting, and an empty formatted price adds no separator.
        // For example, a duration text of "45 min" with a price of "$20" gives "45 min/$20", and
        // with no prices it gives just "45 min".
        val formattedPrice = if (prices.isNotEmpty()) getBookingServiceFormattedPrice(menuController.currency, prices) else ""
        if (formattedPrice.isNotEmpty()) {
            serviceDurationMoneyStr += "/$formattedPrice"
        }
        serviceDurationMoneyView.text = serviceDurationMoneyStr
    }

    override fun getLayoutId() = R.layout.feed_booking_blueberry_layout
}
