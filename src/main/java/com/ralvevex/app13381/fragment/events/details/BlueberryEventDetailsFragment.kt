/*
 * Shows one event's details in the "blueberry" style on top of the base details fragment. The
 * event id travels in the fragment arguments, and this class fills in the date, address, toolbar
 * and status bar. The attend button has two looks: when attending, it has a brand-coloured fill
 * with a white label and the attended icon; otherwise it has a white fill with a brand-coloured
 * label and a tinted attend icon. initViews picks the look from event.isSubscribed, and the
 * subscribe callbacks switch between the looks later. Share goes through the presenter, and
 * location opens MapActivity; both clicks are guarded by preventMultipleClick.
 */
package com.ralvevex.app13381.fragment.events.details

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.util.getDefaultDate
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.preventMultipleClick
import timber.log.Timber

class BlueberryEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        fun newInstance(eventId: Long): BlueberryEventDetailsFragment {
            val fragment = BlueberryEventDetailsFragment()

            val bundle = Bundle()
            // Argument key for the event id; any code reading the id must use this exact string.
            bundle.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = bundle

            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)
    private val dateView: TextView by view(R.id.date)
    private val containerShare: LinearLayout by view(R.id.container_share)
    private val containerLocation: LinearLayout by view(R.id.container_location)

    override val layoutRes: Int
        get() = R.layout.fragment_event_details_blueberry

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        super.onViewCreated(view, savedInstanceState)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun fillData(event: Event) {
        super.fillData(event)

        dateView.text = getDefaultDate(event.startDate)
        locationTv.text = event.location.address
    }

    override fun initViews(event: Event) {
        super.initViews(event)

        val brandColor = menuController.brandColor
        // The stroke is brand-coloured in both states, so the white-filled "attend" look still
        // shows an outline.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // For example, a subscribed event gets a brand fill, white text and the attended icon, and
        // an unsubscribed one gets the reverse.
        if (event.isSubscribed) {
            initAttendTextView(brandColor, R.drawable.ic_event_blueberry_attended,
                    R.string.ATTENDING, Color.WHITE)
        } else {
            initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend,
                    R.string.ATTEND, brandColor)

            // Tinting must come after initAttendTextView, because that call replaces the drawable
            // and a tint applied earlier would be lost.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)

        containerShare.setOnClickListener {
            Timber.d("onShareClicked")
            // Called before the action so that quick repeated taps do not start a second share.
            containerShare.preventMultipleClick()
            presenter.shareEvent(this, event)
        }
        containerLocation.setOnClickListener {
            Timber.d("onLocationClicked")
            containerLocation.preventMultipleClick()
            // context!! throws if the fragment is no longer attached when the click arrives.
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Sets the container fill, icon, label and label colour for one attend look; it does not tint
     * the icon, so callers do that when needed.
     */
    private fun initAttendTextView(containerAttendColor: Int, @DrawableRes drawableRes: Int,
            @StringRes textRes: Int, @ColorInt textColor: Int) {
        containerAttendLl.colorizeBackgroundShape(containerAttendColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, drawableRes))
        attendTv.text = attendTv.context.getString(textRes)
        attendTv.setTextColor(textColor)
    }

    /**
     * Uses the same values as the subscribed branch of initViews.
     */
    override fun onSubscribeSuccess() {
        initAttendTextView(menuController.brandColor, R.drawable.ic_event_blueberry_attended,
                R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Matches the unsubscribed branch of initViews, including re-tinting the freshly set icon.
     */
    override fun onUnSubscribeSuccess() {
        val brandColor = menuController.brandColor
        initAttendTextView(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
        attendIconIv.drawable.colorizeDrawable(brandColor)
    }
}
