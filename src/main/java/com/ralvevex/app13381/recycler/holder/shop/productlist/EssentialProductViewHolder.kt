/*
 * Binds a product to a list row that shows its name, photo, prices, out-of-stock label and a wish
 * icon drawn at the end of the price view. A tap on the row opens product details for the bound
 * product's id. A tap on the price view posts a WishButtonClickedEvent on the default EventBus.
 * bind first hands the model to the cart manager, then fills the views, and finally calls
 * super.bind for the discount badge. Both click handlers read the model stored by bind, so they
 * rely on bind having run before any tap.
 */
package com.ralvevex.app13381.recycler.holder.shop.productlist

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.product.productPicture
import com.ralvevex.app13381.recycler.util.getValidCurrency
import com.ralvevex.app13381.recycler.util.showListProductPrices
import com.ralvevex.app13381.util.preventMultipleClick
import com.ralvevex.app13381.util.extension.android.colorizeDrawable
import com.ralvevex.app13381.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

class EssentialProductViewHolder(itemView: View, menuController: MenuController) : BaseProductListViewHolder(itemView, menuController) {

    private val productName: TextView = itemView.findViewById(R.id.nmItem)
    private val productPrice: TextView = itemView.findViewById(R.id.productPrice)
    private val startFromLabel: TextView = itemView.findViewById(R.id.startFromLabel)
    private val oldPrice: TextView = itemView.findViewById(R.id.oldPrice)
    private val outOfStock: TextView = itemView.findViewById(R.id.outOfStock)
    private val productPhoto: ImageView = itemView.findViewById(R.id.productPhoto)

    /**
     * Both wish drawables are loaded once per holder and reused across binds.
     */
    private val wishPressedDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist_pressed)
    private var wishDrawable: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_wishlist)

    private lateinit var model: ProductModel

    init {
        itemView.findViewById<View>(R.id.productRoot).setOnClickListener { onProductClicked() }
        // The wish icon is a compound drawable of the price view, so the whole price view acts as
        // the wish button.
        itemView.findViewById<View>(R.id.productPrice).setOnClickListener { v -> this.onWishListClicked(v) }
    }

    override fun bind(model: ProductModel) {
        // Runs before the model is stored or read, so any cart state it applies to the model is in
        // place when the name, wish state and prices are shown.
        menuController.productCartManager.synchronizeProductWithCart(model)
        this.model = model

        productName.text = model.name

        val brandColor = menuController.brandColor
        // The pressed icon is tinted with the current brand colour on every bind. The !! throws if
        // that drawable failed to load.
        colorizeDrawable(wishPressedDrawable!!, brandColor)

        // The wish icon is drawn at the end of the price view
        val drawable = if (model.isWished) wishPressedDrawable else wishDrawable
        productPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)

        val currency = getValidCurrency(menuController)
        val hidePrices = menuController.appConfigStorage.appSettings.isPricesHidden
        // The start-from label and old-price view are passed so the shared helper can set them
        // along with the price, and hide them when prices are hidden.
        showListProductPrices(hidePrices, model, currency, startFromLabel, productPrice, oldPrice)

        outOfStock.visibleIf(model.isOutOfStock())

        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(model.productPicture(),
                R.drawable.ic_blueberry_placeholder, productPhoto)

        // Called last so the badge reflects the same model as the rest of the row.
        super.bind(model)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(model.id)
    }

    private fun onWishListClicked(view: View) {
        // Guards the view against repeated taps before the event is posted.
        view.preventMultipleClick()
        EventBus.getDefault().post(WishButtonClickedEvent(model))
    }

}
