package com.ralvevex.app13381.model.history

import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.productdetails.price.Price

/**
 * A product on the wish list.
 */
data class WishModel(val wishId: Int = 0,
                     val productId: Int = 0,
                     val name: String? = null,
                     val prices: List<Price> = emptyList(),
                     val files: List<GeekFile> = emptyList())
