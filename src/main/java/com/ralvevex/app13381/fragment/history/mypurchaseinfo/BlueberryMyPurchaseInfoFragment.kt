/*
 * Blueberry-styled purchase detail screen: it fills in the hooks of BaseMyPurchaseInfoFragment
 * with its own layout, list divider, toolbar setup and label resources. After the base binds the
 * purchase, it adds one summary line that joins the item count and the total price. Shipment and
 * discount come back wrapped in descriptive text rather than as bare amounts.
 */
package com.ralvevex.app13381.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.settings.Currency
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13381.util.extension.android.view

class BlueberryMyPurchaseInfoFragment : BaseMyPurchaseInfoFragment() {

    private val statusBar by view<View>(R.id.status_bar)
    private val purchaseTotalInfo by view<TextView>(R.id.purchase_total_info)

    companion object {
        // Puts the purchase id into the arguments bundle so the fragment can be recreated with it.
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            return BlueberryMyPurchaseInfoFragment().apply {
                arguments = getArgumentsBundle(purchaseId)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_purchase_info_blueberry
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_blueberry
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    /**
     * Calls super first so the shared fields are bound. For example, with 3 products the plural
     * form for 3 is picked and filled with 3, then placed together with the formatted total into
     * TOTAL_PURCHASE_INFO.
     */
    override fun initContent(model: PurchaseModel) {
        super.initContent(model)

        val productsCount = model.products.size
        purchaseTotalInfo.text = getString(
            R.string.TOTAL_PURCHASE_INFO,
            resources.getQuantityString(R.plurals.QUANTITY_ITEM, productsCount, productsCount),
            formatPrice(model.currency, model.price)
        )
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))
    }

    override fun getOrderIdStringRes(): Int {
        return R.string.ORDER_ID_WITH_NUMBER
    }

    override fun getOrderDateStringRes(): Int {
        return R.string.ORDER_DATE_WITH_TEXT
    }

}
