/*
 * Binds one cart product to a row: photo, title, prices, a quantity counter and a nested list of
 * picked components, while subclasses add their own controls through onViewBind. bind stores the
 * model in product first and then calls onViewBind, so subclass code and every handler here read
 * the current product. Counter changes and removals go to the product cart manager, and then
 * onUpdateListener is called so the owner can refresh. Clicks on the photo or title open the
 * product details by id.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.availableQuantity
import com.ralvevex.app13381.model.shop.productdetails.product.productPicture
import com.ralvevex.app13381.model.tool.ProductCartManager
import com.ralvevex.app13381.recycler.adapter.shop.cart.CartSubProductAdapter
import com.ralvevex.app13381.recycler.util.getValidCurrency
import com.ralvevex.app13381.recycler.util.showListProductPrices
import com.ralvevex.app13381.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.PositiveNumberPicker

abstract class BaseCartViewHolder(val root: View,
                         protected val menuController: MenuController,
                         private val onUpdateListener: () -> Unit)
    : RecyclerView.ViewHolder(root) {

    /**
     * Set at the start of each bind; being lateinit, any read before the first bind throws.
     */
    protected lateinit var product: ProductModel

    private val productPhotoView: ImageView = root.findViewById(R.id.cart_product_photo)
    private val titleView: TextView = root.findViewById(R.id.cart_product_title)
    private val priceView: TextView = root.findViewById(R.id.cart_product_price)
    private val oldPriceView: TextView = root.findViewById(R.id.cart_product_old_price)
    private val subProductsRecycler: RecyclerView = root.findViewById(R.id.sub_products_recycler)
    private val cartIngredientsTitle: TextView = root.findViewById(R.id.cart_ingredients_title)
    private val placeholder: View = root.findViewById(R.id.placeholder)
    protected val counterHorizontalView: PositiveNumberPicker = root.findViewById(R.id.counter_view)
    /**
     * Taken once from menuController when the holder is built and used for removal, while counter
     * changes read menuController.productCartManager afresh each time.
     */
    private var productCartManager: ProductCartManager = menuController.productCartManager

    /**
     * Runs once per holder rather than per bind, so the click listeners and the divider decoration
     * are added only once even when the row is rebound.
     */
    init {
        initClickListener()
        subProductsRecycler.addItemDecoration(DividerItemDecoration(subProductsRecycler.context, DividerItemDecoration.VERTICAL))
    }

    fun bind(model: ProductModel) {
        with(itemView) {
            product = model
            // Called after product is set and before the shared views are filled, so subclasses
            // may already read product here.
            onViewBind()
            model.productPicture().takeIfNotNullNorEmpty()
            menuController.imageDownloader.downloadArtyGeekImage(productPhotoView, model.productPicture())
            // The placeholder shows only when the picture is null or empty.
            placeholder.visibleIf(model.productPicture().isNullOrEmpty())
            counterHorizontalView.apply {
                // The picker's maximum is the available stock, and going past it shows the
                // out-of-stock text.
                setMaxNumber(model.availableQuantity())
                setOverflowMessage(context.getString(R.string.PRODUCT_IS_OUT_OF_STOCK))
                setOnCounterChange {
                    menuController.productCartManager.apply {
                        // The callback reports +1 or -1; any other value leaves the cart unchanged
                        // but still triggers onUpdateListener.
                        when (it) {
                            INCREMENTED -> incrementProductQuantity(product)
                            DECREMENTED -> decrementProductQuantity(product)
                        }
                    }
                    onUpdateListener.invoke()
                }
                setCounter(model.quantityInCart)
            }

            titleView.text = model.name
            setupProductPrice()
            fillSubProductsList()
        }
    }

    private fun initClickListener() {
        productPhotoView.setOnClickListener { onProductClicked() }
        titleView.setOnClickListener { onProductClicked() }
    }

    private fun fillSubProductsList() {
        val components: List<Component> = product.pickedComponents
        val hasComponents = components.isNotEmpty()
        subProductsRecycler.visibleIf(hasComponents)
        cartIngredientsTitle.visibleIf(hasComponents)
        // With no components both views are only hidden and the previous adapter stays attached;
        // otherwise a new layout manager and adapter are made on every bind, with the event
        // builder already set to this product.
        if (hasComponents) {
            subProductsRecycler.layoutManager = LinearLayoutManager(subProductsRecycler.context)
            subProductsRecycler.adapter = CartSubProductAdapter(components, menuController,
                    CartComponentRemovedEvent.Builder().setProduct(product))
        }
    }

    private fun setupProductPrice() {
        showListProductPrices(false, product, getValidCurrency(menuController), null,
                priceView, oldPriceView)
    }

    private fun onProductClicked() {
        menuController.navigationController.goProductDetails(product.id)
    }

    /**
     * Subclasses call this from their own remove controls; the owner is notified after the cart
     * manager removes the product.
     */
    protected fun onRemoveFromCartClicked() {
        productCartManager.removeProduct(product)
        onUpdateListener.invoke()
    }

    protected abstract fun onViewBind()

    /**
     * Values the counter callback reports for one step down or up.
     */
    companion object {
        private const val DECREMENTED = -1
        private const val INCREMENTED = 1
    }
}
