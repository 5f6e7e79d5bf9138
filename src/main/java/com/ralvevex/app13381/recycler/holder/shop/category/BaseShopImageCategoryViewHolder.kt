/*
 * Adds a category preview image to the base category row, loaded from the category's imageName
 * through the menu controller's image downloader. Subclasses only supply the placeholder drawable.
 */
package com.ralvevex.app13381.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(
        itemView: View,
        menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage = itemView.findViewById<ImageView>(R.id.category_image_iv)

    @DrawableRes
    abstract fun getPlaceholderDrawable(): Int

    override fun bind(category: ShopCategoryModel) {
        // Runs first so the name and stored category are set before the image load starts.
        super.bind(category)
        menuController.imageDownloader
                .downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(
                        category.imageName, getPlaceholderDrawable(), categoryPreviewImage)
    }
}
