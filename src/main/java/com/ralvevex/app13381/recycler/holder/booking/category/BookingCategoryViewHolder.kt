/*
 * Shows a booking category's title and, when an image reference is present, downloads that image
 * through the menu controller's image downloader; otherwise a placeholder view is shown in its
 * place.
 */
package com.ralvevex.app13381.recycler.holder.booking.category

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.BookingCategory
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

class BookingCategoryViewHolder(
    root: View,
    private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val titleView: TextView by view(R.id.booking_category_title)
    private val imageView: ImageView by view(R.id.booking_category_image)
    private val placeholderView: ImageView by view(R.id.placeholder)

    fun bind(bookingCategory: BookingCategory) {
        titleView.setText(bookingCategory.title)

        val categoryImage = bookingCategory.image
        // Null and empty both count as having no image.
        val hasImage = !categoryImage.isNullOrEmpty()

        // Exactly one of the placeholder and the image view is visible; an empty image string, for
        // example, shows the placeholder and skips the download.
        placeholderView.visibleIf(hasImage.not())
        imageView.visibleIf(hasImage)

        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, bookingCategory.image)
        }
    }
}
