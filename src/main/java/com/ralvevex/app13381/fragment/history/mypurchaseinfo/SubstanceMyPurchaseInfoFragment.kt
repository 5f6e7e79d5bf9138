/*
 * Substance-styled purchase detail screen: it supplies BaseMyPurchaseInfoFragment with its layout,
 * divider, toolbar setup and shorter ID and DATE label resources. After the base binds the
 * purchase, it shows the item count and the total price in two separate views. Shipment and
 * discount are returned as bare formatted amounts, with no surrounding text.
 */
package com.ralvevex.app13381.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.initSubstanceToolbar
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val productsCount by view<TextView>(R.id.products_count)
    private val purchasePrice by view<TextView>(R.id.purchase_price)

    companion object {
        // Stores the purchase id in the arguments through the base helper.
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            return SubstanceMyPurchaseInfoFragment().apply {
                arguments = getArgumentsBundle(purchaseId)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_purchase_info_substance
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_substance
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * A null title is ignored, so the toolbar keeps whatever title it showed before.
     */
    override fun setToolbarTitle(title: String?) {
        if (title != null) {
            substanceToolbar.setTitle(title)
        }
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        val productsCount = model.products.size
        // The this qualifier is needed because the local count shadows the productsCount view
        // property; the plural form is chosen by the count and also filled with it.
        this.productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.shipmentPrice)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.discount)
    }

    override fun getOrderIdStringRes(): Int {
        return R.string.ID_WITH_NUMBER
    }

    override fun getOrderDateStringRes(): Int {
        return R.string.DATE_WITH_TEXT
    }

}
