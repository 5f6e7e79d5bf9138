/*
 * Shows one chosen component of a cart product: its photo, its name, and either its price with
 * total quantity or nothing when prices are hidden in the app settings. The holder gets its shared
 * services from MenuController. The remove button works only if a removal event builder was passed
 * to the constructor. On click, the component last given to bind is set on that builder, and the
 * built event is posted on the default EventBus for whoever handles removal.
 */
package com.ralvevex.app13381.recycler.holder.shop.ingredient

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.component.productPicture
import com.ralvevex.app13381.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.extension.android.gone
import com.ralvevex.app13381.util.extension.android.view

import org.greenrobot.eventbus.EventBus

class IngredientCartViewHolder(root: View,
                               private val menuController: MenuController,
                               cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder?) : RecyclerView.ViewHolder(root) {

    private val photoView: ImageView by view(R.id.subproduct_photo)
    private val titleView: TextView by view(R.id.subproduct_title)
    private val priceView: TextView by view(R.id.subproduct_price)
    /**
     * Set only by bind, and read by the remove click listener, so a click that arrives before the
     * first bind would throw because the property is not yet initialised.
     */
    private lateinit var component: Component

    init {
        // The remove button is only wired when a removal event builder is supplied
        cartSubProductRemovedBuilder?.let { builder ->
            root.findViewById<View>(R.id.remove_from_cart_button).setOnClickListener {
                // The same builder instance is reused on every click, so each click overwrites its
                // sub-product with this row's current component before building the event.
                builder.setSubProduct(component)
                EventBus.getDefault().post(builder.build())
            }
        }
    }

    fun bind(model: Component) {
        this.component = model

        titleView.text = model.productName
        menuController.imageDownloader.downloadArtyGeekImage(photoView, model.productPicture(), R.drawable.product_default)

        val currency = menuController.currency
        // When prices are hidden, the price view is removed from layout. The else branch only sets
        // its text.
        if (menuController.appConfigStorage.appSettings.isPricesHidden) {
            priceView.gone()
        } else {
            // The SUB_PRODUCT_PRICE string gets two arguments: the formatted price of the
            // component and its total quantity.
            priceView.text = priceView.context.getString(R.string.SUB_PRODUCT_PRICE,
                    formatPrice(currency, model), model.totalQuantity())
        }
    }

}
