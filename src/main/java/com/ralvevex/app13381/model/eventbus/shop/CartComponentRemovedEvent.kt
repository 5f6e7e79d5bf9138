/*
 * Holds a removed cart product and component, both nullable, plus a Builder whose chained setters
 * fill them before build creates the immutable data-class event.
 */
package com.ralvevex.app13381.model.eventbus.shop

import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(val product: ProductModel?, val component: Component?) {

    class Builder {
        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): CartComponentRemovedEvent.Builder {
            this.product = product
            return this
        }

        /**
         * Stores the given component and returns the same builder, so calls can be chained.
         */
        fun setSubProduct(component: Component): CartComponentRemovedEvent.Builder {
            this.component = component
            return this
        }

        /**
         * Any setter left uncalled passes null for that field.
         */
        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(product, component)
        }
    }
}
