/*
 * Shows one component of a bundle product with its picture, name, price and a quantity picker, and
 * stores each pick on the component itself. Each picker step adds to or takes from the component's
 * free or paid selected count, then posts UpdateFreeCounterEvent on the default EventBus. A pick
 * counts as free while the free selections across all of the parent product's components stay
 * below its number of free components. bind must run before any picker callback, because it sets
 * the component those callbacks change.
 */
package com.ralvevex.app13381.recycler.holder.shop

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.UpdateFreeCounterEvent
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.component.productPicture
import com.ralvevex.app13381.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.PositiveNumberPicker

import org.greenrobot.eventbus.EventBus

class SubProductViewHolder(root: View, private val product: ProductModel, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val photoView = root.findViewById<ImageView>(R.id.subproduct_photo)
    private val titleView = root.findViewById<TextView>(R.id.subproduct_title)
    private val priceView = root.findViewById<TextView>(R.id.subproduct_price)
    private val quantityView: PositiveNumberPicker = root.findViewById(R.id.quantity_picker)
    private val freeLabel = root.findViewById<View?>(R.id.freeLabel)
    private val subProductFreeColor = ContextCompat.getColor(root.context, R.color.color_subproduct_free)
    private val subProductPriceColor = ContextCompat.getColor(root.context, R.color.text_dark_blue_grey)
    /**
     * Set by bind; the picker listener reads it when it fires.
     */
    private lateinit var subProduct: Component

    fun bind(model: Component) {
        subProduct = model
        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture())
        updateQuantityViews()
        priceView.visibleIf(!menuController.appConfigStorage.appSettings.isPricesHidden, invokeIfTrue = {
            updateFreeItemsViews()
        })
    }

    private fun updateQuantityViews() {
        // A null componentQuantity leaves the picker's maximum as it was.
        subProduct.componentQuantity?.also { componentQuantity ->
            quantityView.setMaxNumber(componentQuantity)
        }
        // Only differences of exactly +1 or -1 change the counts, but the event is posted for
        // every change.
        quantityView.setOnCounterChange { difference ->
            setSelectedQuantity(difference)
            EventBus.getDefault().post(UpdateFreeCounterEvent())
        }
        quantityView.setCounter(subProduct.totalQuantity())
    }

    private fun updateFreeItemsViews() {
        // Layouts with a freeLabel show the label and keep the formatted price; without it, the
        // price text itself becomes the FREE string in the free colour.
        freeLabel?.also { label ->
            label.visibleIf(isUpdateFreeCounter())
            priceView.text = makePrice()
        } ?: run {
            val priceColor: Int = if (isUpdateFreeCounter()) {
                subProductFreeColor
            } else {
                subProductPriceColor
            }
            val price: String = if (isUpdateFreeCounter()) {
                priceView.context.getString(R.string.FREE)
            } else {
                makePrice()
            }
            priceView.setTextColor(priceColor)
            priceView.text = price
        }
    }

    private fun makePrice(): String {
        return menuController.currency.formatPrice(subProduct)
    }

    private fun setSelectedQuantity(difference: Int) {
        when (difference) {
            1 -> incrementSelectedItemsCount()
            -1 -> decrementSelectedItemsCount()
        }
    }

    private fun incrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            subProduct.selectedFreeCount += 1
        } else {
            subProduct.selectedNotFreeCount += 1
        }
    }

    /**
     * Takes from the preferred pool first and falls back to the other. For example, with free
     * allowance left, free 0 and paid 2, a decrement leaves paid at 1.
     */
    private fun decrementSelectedItemsCount() {
        if (isUpdateFreeCounter()) {
            if (subProduct.selectedFreeCount > 0) {
                subProduct.selectedFreeCount -= 1
            } else {
                subProduct.selectedNotFreeCount -= 1
            }
        } else {
            if (subProduct.selectedNotFreeCount > 0) {
                subProduct.selectedNotFreeCount -= 1
            } else {
                subProduct.selectedFreeCount -= 1
            }
        }
    }

    private fun isUpdateFreeCounter(): Boolean {
        // For example, 3 free components allowed and 2 free selections across all components gives
        // true, so the next pick is free; at 3, picks are paid.
        return product.numberOfFreeComponents > product.components.sumBy(Component::selectedFreeCount)
    }

}
