package com.ralvevex.app13381.model.shop

import com.ralvevex.app13381.model.shop.productdetails.option.Option

/**
 * One option of a product (title, e.g. "Size") and the values it can take.
 */
data class DimensionsModel(val title: String, val options: List<Option>)
