/*
 * Wish list row base: bind stores the model, loads the product picture with a default drawable,
 * sets the title and fills the price from the menu controller's currency and settings. A click on
 * the product container opens product details for whichever model was bound last. Subclasses
 * extend initContent, calling super first, to add their own controls.
 */
package com.ralvevex.app13381.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.component.network.ImageDownloader
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.model.shop.productdetails.product.productPicture

open class BaseMyWishListViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * Set on each bind and read by click listeners here and in subclasses; a click before the
     * first bind would throw, because the lateinit is still unset.
     */
    protected lateinit var wishModel: WishModel

    private val imageView: ImageView = root.findViewById(R.id.product_image)
    private val titleView: TextView = root.findViewById(R.id.product_title)
    private val priceView: TextView = root.findViewById(R.id.product_price)
    private val productContainer: ConstraintLayout = root.findViewById(R.id.product_container)

    init {
        productContainer.setOnClickListener {
            menuController.navigationController.goProductDetails(wishModel.productId)
        }
    }

    fun bind(model: WishModel) {
        initContent(model)
    }

    protected open fun initContent(model: WishModel) {
        wishModel = model
        val imageDownloader: ImageDownloader = menuController.imageDownloader
        imageDownloader.downloadArtyGeekImage(imageView,
            model.productPicture(), R.drawable.product_default)
        titleView.text = model.name
        initPriceView(model)
    }

    private fun initPriceView(model: WishModel) {
        val currency = menuController.currency
        // With prices hidden or no currency, priceView is left unchanged; with no price in the
        // current currency it is cleared, so a reused row keeps no previous item's price.
        if (!menuController.appConfigStorage.appSettings.isPricesHidden && currency != null) {
            val prices = model.prices.filter { it.currencyId == currency.id }
            if (prices.isNotEmpty()) {
                // Show the lowest price of the product in the current currency
                val price = prices.minByOrNull { it.value }!!
                // The !! cannot fail because prices was checked non-empty; with values 12 and 9 in
                // this currency, the row shows 9's toString immediately followed by currency.code,
                // with no separator.
                priceView.text = price.value.toString().plus(currency.code)
            } else {
                priceView.text = ""
            }
        }
    }
}
