/*
 * Binds a product to a list row with a name, a rounded photo, prices, an out-of-stock label and a
 * separate like button. It mirrors the other product list holder, except that this one looks up
 * its views on every bind instead of caching them. A tap on the row opens product details, and a
 * tap on the like button posts a WishButtonClickedEvent, both for the model from the last bind.
 * super.bind runs last to update the discount badge.
 */
package com.ralvevex.app13381.recycler.holder.shop.productlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.product.productPicture
import com.ralvevex.app13381.recycler.util.getValidCurrency
import com.ralvevex.app13381.recycler.util.showListProductPrices
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.makeramen.roundedimageview.RoundedImageView

import org.greenrobot.eventbus.EventBus

class SubstanceProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    /**
     * Set only in bind, so a click before the first bind would throw.
     */
    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        itemView.findViewById<View>(R.id.likeButton).setOnClickListener { v -> this.onWishListClicked(v) }
    }

    override fun bind(model: ProductModel) {
        this.model = model

        // Views are found through findViewById on each bind, not kept in fields.
        val name = itemView.findViewById<TextView>(R.id.productName)
        name.text = model.name

        // The icon follows isWished only; no tint is applied here, unlike the other list holder.
        val iconRes = if (model.isWished) LIKED_DRAWABLE else UNLIKED_DRAWABLE
        itemView.findViewById<ImageView>(R.id.likeButton).setImageResource(iconRes)

        val currency = getValidCurrency(menuController)
        val hidePrice = menuController.appConfigStorage.appSettings.isPricesHidden

        // No start-from label view is passed here, so the helper receives null for it.
        showListProductPrices(hidePrice, model, currency, null,
                itemView.findViewById(R.id.productPrice), itemView.findViewById(R.id.oldPrice))

        itemView.findViewById<TextView>(R.id.outOfStock).visibleIf(model.isOutOfStock())

        menuController.imageDownloader.downloadArtyGeekImage(
                itemView.findViewById<RoundedImageView>(R.id.productPhoto),
                model.productPicture(), R.drawable.ic_substance_placeholder)

        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

    /**
     * Icon resources for the liked and unliked states of the like button.
     */
    companion object {

        private const val LIKED_DRAWABLE = R.drawable.ic_wishlist_substance_pressed
        private const val UNLIKED_DRAWABLE = R.drawable.ic_wishlist_substance
    }

}
