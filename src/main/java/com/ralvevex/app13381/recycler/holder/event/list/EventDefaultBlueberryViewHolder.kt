/*
 * Event list card for an event that can be attended. It builds on the finished-event card and adds
 * an attend button whose fill, icon, label and text color switch between the attending and attend
 * states. bind runs the parent chain first, then strokes the button with the brand color and
 * styles it by isSubscribed. Clicking the button reports the event id and the opposite of
 * isSubscribed to the attend listener.
 */
package com.ralvevex.app13381.recycler.holder.event.list

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.recycler.adapter.event.list.BaseEventAdapter
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.visibleIf

import timber.log.Timber

class EventDefaultBlueberryViewHolder(
    itemView: View,
    menuController: MenuController,
    onEventShareItemClickListener: BaseEventAdapter.OnEventShareItemClickListener,
    private val onEventAttendItemClickListener: BaseEventAdapter.OnEventAttendItemClickListener,
    onEventLocationClickListener: BaseEventAdapter.OnEventLocationClickListener
) : EventFinishedBlueberryViewHolder(itemView, menuController, onEventShareItemClickListener, onEventLocationClickListener) {

    /**
     * The attend button container; it carries the brand stroke, the state-dependent fill and the
     * click listener.
     */
    private val containerAttendLl: LinearLayout = itemView.findViewById(R.id.container_attend)
    private val attendIconIv: ImageView = itemView.findViewById(R.id.attend_icon)
    private val attendTv: TextView = itemView.findViewById(R.id.attend_text)

    override fun bind(event: Event) {
        super.bind(event)
        val brandColor = menuController.brandColor
        // The stroke is brand-colored in both states; only the fill changes below.
        containerAttendLl.colorizeBackgroundStroke(brandColor)
        // Subscribed: brand fill with white text; not subscribed: white fill with brand text and a
        // brand-tinted icon.
        if (event.isSubscribed) {
            initViews(brandColor, R.drawable.ic_event_blueberry_attended, R.string.ATTENDING, Color.WHITE)
        } else {
            initViews(Color.WHITE, R.drawable.ic_event_blueberry_attend, R.string.ATTEND, brandColor)
            // The tint comes after initViews so it reaches the drawable just set, not the one left
            // from a previous bind.
            attendIconIv.drawable.colorizeDrawable(brandColor)
        }
        // Shown when exactly one of canSubscribe / isSubscribed holds
        containerAttendLl.visibleIf(
            (event.canSubscribe && !event.isSubscribed)
                    || (!event.canSubscribe && event.isSubscribed))
    }

    /**
     * Sets the button fill, icon, label and text color together so the two states never mix on a
     * reused view.
     */
    private fun initViews(attendShapeColor: Int, @DrawableRes attendIcon: Int, @StringRes attendText: Int,
                          @ColorInt attendTextColor: Int) {
        containerAttendLl.colorizeBackgroundShape(attendShapeColor)
        attendIconIv.setImageDrawable(ContextCompat.getDrawable(attendIconIv.context, attendIcon))
        attendTv.text = attendTv.context.getString(attendText)
        attendTv.setTextColor(attendTextColor)
    }

    override fun initListeners(event: Event) {
        // The super call keeps the listeners of the parent chain, including the base image click.
        super.initListeners(event)
        containerAttendLl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Timber.d("onAttendClicked")
                // Sends the requested new state, for example isSubscribed false sends true to ask
                // to attend.
                onEventAttendItemClickListener.onEventAttendItemClick(event.id, !event.isSubscribed)
            }
        })
    }

}
