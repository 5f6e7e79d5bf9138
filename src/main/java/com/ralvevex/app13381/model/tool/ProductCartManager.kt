package com.ralvevex.app13381.model.tool

import android.view.Menu
import android.view.View
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

/**
 * The shopping cart. Each line is a product with the variant and ingredients picked for it and
 * its quantityInCart; adding the same product with the same picks again adds a unit to its line.
 */
class ProductCartManager {

    private val cart = ArrayList<ProductModel>()

    /** The live cart list; screens showing it must refresh after each change. */
    fun cart(): ArrayList<ProductModel> = cart

    fun setCart(products: List<ProductModel>?) {
        cart.clear()
        products?.let { cart.addAll(it) }
    }

    fun clear() = cart.clear()

    fun addProduct(product: ProductModel) {
        val line = cart.firstOrNull { isSameLine(it, product) }
        if (line != null) {
            line.quantityInCart += 1
        } else {
            product.quantityInCart = 1
            cart.add(product)
        }
    }

    fun removeProduct(product: ProductModel) {
        cart.remove(product)
    }

    fun incrementProductQuantity(product: ProductModel) {
        product.quantityInCart += 1
        product.pickedDimension?.let { it.quantityInCart += 1 }
    }

    /** A line keeps at least one unit; it leaves the cart only through removeProduct. */
    fun decrementProductQuantity(product: ProductModel) {
        if (product.quantityInCart <= 1) return
        product.quantityInCart -= 1
        product.pickedDimension?.let { it.quantityInCart -= 1 }
    }

    fun removeComponent(product: ProductModel, component: Component) {
        product.pickedComponents = product.pickedComponents.filterNot { it === component }
    }

    /**
     * Sets on a product loaded from the server how many of its units, and of each of its variants,
     * the cart already holds, so its stock checks count them.
     */
    fun synchronizeProductWithCart(product: ProductModel) {
        val lines = cart.filter { it.id == product.id }
        product.quantityInCart = lines.sumOf { it.quantityInCart }
        product.dimensions?.forEach { dimension ->
            dimension.quantityInCart = lines.filter { it.pickedDimension?.id == dimension.id }.sumOf { it.quantityInCart }
        }
    }

    /**
     * Shows the number of units in the cart on the menu's cart item; tapping it runs
     * onClickListener, if given, and opens the cart.
     */
    fun updateCounter(menu: Menu, menuController: MenuController, onClickListener: View.OnClickListener? = null) {
        val item = menu.findItem(R.id.menu_item_cart) ?: return
        val count = cart.sumOf { it.quantityInCart }
        val title = menuController.activity.getString(R.string.MY_CART)
        item.title = if (count > 0) "$title ($count)" else title
        item.setOnMenuItemClickListener {
            onClickListener?.onClick(item.actionView)
            menuController.navigationController.goMyCart()
            true
        }
    }

    private fun isSameLine(line: ProductModel, product: ProductModel): Boolean =
        line.id == product.id && line.pickedDimension?.id == product.pickedDimension?.id &&
            line.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) } ==
            product.pickedComponents.map { Triple(it.id, it.selectedFreeCount, it.selectedNotFreeCount) }
}
