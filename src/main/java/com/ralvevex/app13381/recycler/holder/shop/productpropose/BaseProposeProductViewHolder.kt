/*
 * Binds a proposed product row. It fills the row's picture, name and price views from an
 * AdditionalProduct, and a tap on the row opens that product's details. The child views are looked
 * up once when the holder is built. Each bind stores the model, so the click listener set in init
 * acts on whatever product the recycled row shows now. Prices go through showListProductPrices,
 * using the currency from getValidCurrency and the app setting that hides prices.
 */
package com.ralvevex.app13381.recycler.holder.shop.productpropose

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13381.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.recycler.util.getValidCurrency
import com.ralvevex.app13381.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv = root.findViewById<ImageView>(R.id.proposedIv)
    private val propositionNameTv = root.findViewById<TextView>(R.id.propositionNameTv)
    private val startFromLabelTv = root.findViewById<TextView>(R.id.startFromLabelTv)
    private val propositionPriceTv = root.findViewById<TextView>(R.id.propositionPriceTv)
    private val propositionOldPriceTv = root.findViewById<TextView>(R.id.propositionOldPriceTv)
    private val imageDownloader = menuController.imageDownloader
    /**
     * Assigned only in bind, so the row must be bound before it is clicked or reading this
     * lateinit throws.
     */
    private lateinit var additionalProduct : AdditionalProduct

    init {
        // The field is read when the click happens, not when the listener is created, so rebinding
        // redirects the tap without adding a new listener.
        root.setOnClickListener { menuController.navigationController.goProductDetails(additionalProduct.productId) }
    }

    open fun bind(model: AdditionalProduct) {
        with(itemView) {
            this@BaseProposeProductViewHolder.additionalProduct = model
            imageDownloader.downloadArtyGeekImage(proposedIv, model.productPicture(), R.drawable.image_placeholder)
            propositionNameTv.text = model.productName
            val currency = getValidCurrency(menuController)
            val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
            // The cast requires every AdditionalProduct passed here to also be a BaseProductModel,
            // or it throws ClassCastException.
            showListProductPrices(isPricesHidden, model as BaseProductModel, currency, startFromLabelTv, propositionPriceTv, propositionOldPriceTv)
        }
    }
}
