/*
 * Binds an additional-service row whose container is outlined in the brand color and filled with
 * it when selected. The name goes to one text view, and the price and duration share another. One
 * helper swaps the background fill and both text colors together, so every bind sets all of them
 * and a recycled row keeps no colors from a previous item.
 */
package com.ralvevex.app13381.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke
import android.view.View

class BlueberryAdditionalServiceViewHolder(root: View, menuController: MenuController) :
    BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer = root.findViewById<LinearLayout>(R.id.content_container)
    private val serviceName = root.findViewById<TextView>(R.id.service_name)
    private val serviceTimePrice = root.findViewById<TextView>(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // The stroke is set on every bind whatever the selection; only the fill and text colors
        // change with the selected state.
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)

        serviceName.text = additionalService.name

        val duration = getFormattedDuration(additionalService.duration)
        // Formatting is skipped for an empty price list, and the empty string that results is what
        // the check below treats as no price.
        val price = if (additionalService.prices.isNotEmpty()) {
            getFormattedPrice(additionalService.prices)
        } else {
            ""
        }

        // With a price the text reads price, comma, duration; without one it is the duration
        // alone.
        serviceTimePrice.text = if (price.isNotEmpty()) "$price, $duration" else duration

        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            // Unselected rows get a transparent fill and a fixed blue-grey text color from
            // resources rather than the brand color.
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
