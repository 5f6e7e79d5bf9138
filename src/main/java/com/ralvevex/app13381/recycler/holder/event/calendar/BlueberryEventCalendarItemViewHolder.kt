/*
 * Calendar event row that, after the base text binding, shows the selected shape only on the first
 * adapter position and tints the default shape with the brand color from MenuController.
 */
package com.ralvevex.app13381.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.visibleIf

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController)
    : BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // Read at bind time, so the first row shows the marker and, for example, a row bound at
        // position 3 hides it.
        selectedShape.visibleIf(adapterPosition == 0)
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }

}
