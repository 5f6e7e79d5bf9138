/*
 * Abstract feed card for a booking post. init looks up the photo, description, book-now and
 * optional media container views, and bindModel fills them from model.booking, which must be
 * non-null. bindModel reads the lateinit views, so init has to run first. Subclasses supply the
 * book-now button setup and the price and duration display through the two abstract hooks, which
 * bindModel calls after the base binding. Tapping book-now opens the booking calendar, and tapping
 * the photo opens it full screen.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.feed.NewsPostBooking

abstract class BaseFeedBookingView @JvmOverloads constructor(context: Context,
                                                             attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    protected lateinit var photoView: ImageView
    protected lateinit var serviceDescriptionView: TextView
    protected lateinit var bookNowView: TextView
    protected var mediaContainer: CardView? = null

    override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        serviceDescriptionView = findViewById(R.id.service_description)
        bookNowView = findViewById(R.id.book_now)
        // findViewById yields null when the layout has no media_container, so the field is
        // nullable and later uses go through a safe call.
        mediaContainer = findViewById(R.id.media_container)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Runs before the visibility and click listener below are set, so those later assignments
        // replace any that the subclass makes on bookNowView.
        initBookNowButton()
        // Throws NullPointerException when the model has no booking, so only booking posts may be
        // bound here.
        val booking = model.booking!!
        // Hide the media block when the image could not be loaded
        menuController.imageDownloader.downloadArtyGeekImage(photoView, booking.imageName,
                R.drawable.image_placeholder) { succeed ->
            mediaContainer?.visibility = if (succeed) View.VISIBLE else View.GONE
        }
        serviceDescriptionView.text = booking.description
        setPriceDurationValues(booking)

        bookNowView.visibility = if (model.booking?.isDeleted == true) View.GONE else View.VISIBLE
        bookNowView.setOnClickListener {
            menuController.navigationController.goBookingCalendar(
                    booking.appointmentId!!, "", model.description ?: "", ArrayList())
        }
        photoView.setOnClickListener {
            // Without an imageName only the placeholder is shown, so the tap does nothing.
            booking.imageName?.let { menuController.navigationController.goImageFullScreen(photoView, it) }
        }
    }

    protected abstract fun initBookNowButton()
    protected abstract fun setPriceDurationValues(bookingModel: NewsPostBooking)
}
