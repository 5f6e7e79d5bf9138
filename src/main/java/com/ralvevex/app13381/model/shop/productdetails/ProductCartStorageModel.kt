package com.ralvevex.app13381.model.shop.productdetails

import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

/**
 * The cart as saved between runs.
 */
class ProductCartStorageModel {
    var productModels: List<ProductModel>? = null
}
