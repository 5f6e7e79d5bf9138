/*
 * Binds an additional-service row with an optional image, a title, price and duration, and marks
 * selection by the whole row's background color instead of a check mark. The image and placeholder
 * are always given opposite visibility, and the image is requested only when a non-empty image
 * string exists. The price view is shown only for a non-empty price list, and its text is written
 * only then.
 */
package com.ralvevex.app13381.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.util.extension.android.isVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) :
    BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val titleView: TextView = root.findViewById(R.id.additional_service_title)
    private val priceView: TextView = root.findViewById(R.id.additional_service_price)
    private val durationView: TextView = root.findViewById(R.id.additional_service_duration)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image means only the placeholder shows. No download is requested, so the
        // hidden image view keeps whatever it last displayed.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.visibleIf(hasImage.not())
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name
        priceView.visibleIf(additionalService.prices.isNotEmpty())
        // This checks the visibility that was just set from the price list, so formatting runs
        // only when there is at least one price.
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        durationView.text = getFormattedDuration(additionalService.duration)

        // The background is set on every bind, selected or not, so a recycled row never keeps the
        // selected color from an earlier item.
        root.setBackgroundColor(
            if (isSelected)
                ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
            else Color.WHITE
        )
    }
}
