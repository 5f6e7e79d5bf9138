/*
 * Wraps a single product id in its own type.
 */
package com.ralvevex.app13381.model.shop

data class ProductIdModel(val productId: Int)
