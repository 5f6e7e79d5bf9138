/*
 * Binds an additional-service card with an optional image, a title, price and duration, and shows
 * a check mark only on the selected card. The check mark's background is tinted in the brand color
 * once at construction, since that tint does not depend on the bound item. Each bind sets the
 * visibility of the image, placeholder, price and check mark again, so a recycled holder reflects
 * only the current item.
 */
package com.ralvevex.app13381.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.AdditionalService
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visibleIf

class SubstanceAdditionalServiceViewHolder(root: View, menuController: MenuController) :
    BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null or empty image string counts as no image: the placeholder is shown and no
        // download starts.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.visibleIf(hasImage.not())
        imageView.visibleIf(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }

        titleView.text = additionalService.name
        priceView.visibleIf(additionalService.prices.isNotEmpty())
        // The price text is written only while the price view is visible, meaning the list is
        // non-empty; when the view is hidden it keeps its old text.
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }

        // The duration is always filled, even when the price is hidden.
        durationView.text = getFormattedDuration(additionalService.duration)

        checkBox.visibleIf(isSelected)
    }
}
