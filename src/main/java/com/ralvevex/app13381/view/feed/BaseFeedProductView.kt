/*
 * Base feed cell for a shared product: binding shows its name, prices and first image and hides
 * the buy button when the product is deleted. Taps on the photo or the buy button reach onClick,
 * which opens product details only for a product that is not deleted. Subclasses give the
 * placeholder and set up the buy button.
 */
package com.ralvevex.app13381.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.recycler.util.getValidCurrency
import com.ralvevex.app13381.recycler.util.showListProductPrices

abstract class BaseFeedProductView : BaseFeedView, View.OnClickListener {

    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    protected abstract val placeholderId: Int

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    public override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        initBuyButton(buyProductButton)
        val currency = getValidCurrency(menuController)
        val isPricesHidden = menuController.appConfigStorage.appSettings.isPricesHidden
        val productModel = model.productModel!!
        // Prices honour the app-settings flag that hides them and use the currency returned by
        // getValidCurrency.
        showListProductPrices(isPricesHidden, productModel as BaseProductModel, currency, null, productPrice, null)
        productName.text = productModel.name
        // A product with no files yields an empty name, which then selects FIT_CENTER below so the
        // placeholder is not cropped.
        val imageName = productModel.files.firstOrNull()?.imageName.orEmpty()
        menuController.imageDownloader.downloadArtyGeekImage(photoView, imageName, placeholderId)
        val deleted = productModel.isDeleted
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        buyProductButton.visibility = if (deleted) View.INVISIBLE else View.VISIBLE
        photoView.scaleType = if (imageName.isEmpty()) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
    }

    override fun onClick(v: View) {
        if (v.id == R.id.photo || v.id == R.id.product_buy) {
            val product = feedModel.productModel
            // The photo still takes taps for a deleted product, so the deleted check is repeated
            // here.
            if (!product!!.isDeleted) {
                menuController.navigationController.goProductDetails(product.id)
            }
        }
    }

    protected abstract fun initBuyButton(buyButton: TextView)
}
