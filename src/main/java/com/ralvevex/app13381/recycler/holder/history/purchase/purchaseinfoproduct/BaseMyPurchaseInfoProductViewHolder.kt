/*
 * Base row holder for the products in a purchase's details. The init block connects the nested
 * ingredient list to its own adapter once per holder. Each bindModel call loads the product image
 * through the menu controller's downloader, using the template placeholder, and fills the title,
 * the formatted price and the quantity. It then either shows the ingredient title and list with
 * the product's components or hides both.
 */
package com.ralvevex.app13381.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.PurchaseAppProduct
import com.ralvevex.app13381.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.visible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View,
		private val menuController: MenuController)
	: RecyclerView.ViewHolder(root) {

	private val productIv = root.findViewById<ImageView>(R.id.product_image)

	private val productTitleTv = root.findViewById<TextView>(R.id.product_title)

	private val productPriceTv = root.findViewById<TextView>(R.id.product_price)

	private val ingredientsTitleTv = root.findViewById<TextView>(R.id.ingredients_title)

	private val ingredientTv = root.findViewById<RecyclerView>(R.id.ingredient_recycler)

	private val productsAmountTv = root.findViewById<TextView>(R.id.products_amount)

	private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

	fun bindModel(model: PurchaseAppProduct) {
		initContent(model)
	}

	protected open fun initContent(model: PurchaseAppProduct): Any {
		menuController.imageDownloader
				.downloadArtyGeekImage(productIv, model.imageName, menuController.mainTemplate.getPlaceholderImage())
		productTitleTv.text = model.name
		productPriceTv.text = model.currency.formatPrice(model.price)
		productsAmountTv.text = productsAmountTv!!.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
		// A null component list and an empty one both take the run branch, so a reused row never
		// keeps the previous product's ingredients visible; bindModel ignores the returned value.
		return model.productComponents?.takeIf { it.isNotEmpty() }?.let { components ->
			ingredientsTitleTv.visible()
			ingredientTv.visible()
			recyclerAdapter.setModelList(model.productComponents)
		} ?: run {
			ingredientsTitleTv.gone()
			ingredientTv.gone()
		}
	}

	private fun initRecycler(): RecyclerView {
		ingredientTv.setHasFixedSize(true)
		ingredientTv.layoutManager = LinearLayoutManager(ingredientTv.context)
		recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
		ingredientTv.adapter = recyclerAdapter
		return ingredientTv
	}

	/**
	 * Property initializers and init blocks run in textual order, so ingredientTv is already
	 * looked up here, and recyclerAdapter exists before any bind uses it.
	 */
	init {
		initRecycler()
	}

}
