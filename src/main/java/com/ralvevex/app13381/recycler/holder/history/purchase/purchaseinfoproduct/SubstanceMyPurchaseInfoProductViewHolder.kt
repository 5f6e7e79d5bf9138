package com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

class SubstanceMyPurchaseInfoProductViewHolder(root: View,
		menuController: MenuController)
	: BaseMyPurchaseInfoProductViewHolder(root, menuController) {

	private val productPriceWithDiscount = root.findViewById<TextView>(R.id.product_price_with_discount)

	/**
	 * Routes the base binding through the discount step.
	 */
	public override fun initContent(product: PurchaseAppProduct) {
		initContentWithDiscount(product)
	}

	protected fun initContentWithDiscount(model: PurchaseAppProduct) {
		super.initContent(model)
		// Base fields are set first; the discounted price appears only when it differs from the
		// price, and a reused row hides it otherwise. OR-ing the flag keeps the paint flags
		// already set.
		if (model.price != model.priceWithDiscount) {
			productPriceWithDiscount.visible()
			productPriceWithDiscount.text = model.priceWithDiscount.toString()
			productPriceWithDiscount.paintFlags = productPriceWithDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
		} else {
			productPriceWithDiscount.gone()
		}
	}

}
