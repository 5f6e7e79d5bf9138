/*
 * Styled variant of the event details screen. The base fragment drives fillData, initViews and
 * setListeners with the loaded event, and this class extends each of them. It adds a
 * date-plus-address location line that opens a map, and a share button that delegates to the
 * presenter. The attend button switches background, icon, text and text colour between an
 * attending and a not-attending look. initViews picks the first look from the event, and the
 * presenter's success callbacks later swap it through the same styling helper.
 */
package com.ralvevex.app13381.fragment.events.details

import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.maps.MapActivity
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.stylefactory.substanceButtonBg
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceEventDetailsFragment : BaseEventDetailsFragment() {

    companion object {
        private val TAG = SubstanceEventDetailsFragment::class.java.name

        /**
         * The id goes into the fragment arguments bundle, which Android keeps when it recreates
         * the fragment.
         */
        fun newInstance(eventId: Long): SubstanceEventDetailsFragment {
            val fragment = SubstanceEventDetailsFragment()
            val arguments = Bundle()
            arguments.putLong("EXTRA_EVENT_ID", eventId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override val layoutRes: Int
        get() = R.layout.fragment_event_details_substance

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val share: ImageView by view(R.id.share)

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The substance toolbar is linked to the base toolbar before the base class's own view
        // setup runs.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun fillData(event: Event) {
        super.fillData(event)
        // Formats the start date with the pattern "MMM dd" (month abbreviation and two-digit day),
        // followed by a comma and the location address.
        locationTv.text = "${event.startDate.toString("MMM dd")}, ${event.location.address}"
    }

    override fun initViews(event: Event) {
        super.initViews(event)
        // These two branches use the same arguments as onSubscribeSuccess and
        // onUnSubscribeSuccess, so the first render matches the look after a toggle.
        if (event.isSubscribed) {
            initContainerAttend(resources.substanceButtonBg(menuController.brandGradient),
                    R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)

        } else {
            initContainerAttend(resources.substanceButtonStrokeBg(menuController.brandGradient),
                    R.drawable.ic_event_substance_attend, R.string.ATTEND,
                    ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
        }
    }

    override fun setListeners(event: Event) {
        super.setListeners(event)
        // The click handler captures the event passed to setListeners, so sharing uses that object
        // even after attendance toggles.
        share.setOnClickListener {
            Timber.d("onShareClicked")
            preventMultipleClick(share)
            presenter.shareEvent(this@SubstanceEventDetailsFragment, event)
        }

        locationTv.setOnClickListener {
            Timber.d("onLocationClicked")
            preventMultipleClick(locationTv)
            MapActivity.showLocation(context!!, event.location)
        }
    }

    /**
     * Takes a ready drawable, a drawable resource id, a string resource id and a resolved colour
     * int, and applies all four to the attend container views.
     */
    private fun initContainerAttend(bgContainerAttend: StateListDrawable, attendIcon: Int, attendText: Int, attendColor: Int) {
        containerAttendLl.background = bgContainerAttend
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(context!!, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendColor)
    }

    /**
     * Called after a successful repository subscribe. It restyles only the button, while the
     * presenter holds the updated event flags.
     */
    override fun onSubscribeSuccess() {
        initContainerAttend(resources.substanceButtonBg(menuController.brandGradient),
                R.drawable.ic_event_substance_attended, R.string.ATTENDING, Color.WHITE)
    }

    /**
     * Restores the outlined look, with the primary substance text colour resolved from the
     * context.
     */
    override fun onUnSubscribeSuccess() {
        initContainerAttend(resources.substanceButtonStrokeBg(menuController.brandGradient),
                R.drawable.ic_event_substance_attend, R.string.ATTEND,
                ContextCompat.getColor(context!!, R.color.text_color_primary_substance))
    }
}
