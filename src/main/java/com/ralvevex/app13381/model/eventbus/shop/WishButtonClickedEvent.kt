/*
 * Wraps one non-null ProductModel; the data class supplies value equality and copy.
 */
package com.ralvevex.app13381.model.eventbus.shop

import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

data class WishButtonClickedEvent(val product: ProductModel)
