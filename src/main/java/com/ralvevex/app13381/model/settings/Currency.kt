package com.ralvevex.app13381.model.settings

import com.ralvevex.app13381.model.Priceable

/**
 * A currency the app sells in; prices are looked up by id.
 */
data class Currency(val id: Int = 0,
                    val code: String? = null,
                    val symbolNative: String = "") {

    fun formatPrice(price: Double): String = com.ralvevex.app13381.util.formatPrice(this, price)

    fun formatPrice(priceable: Priceable): String = formatPrice(priceable.price(id))
}
