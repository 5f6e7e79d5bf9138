/*
 * Models a proposed product with its own files, prices, discount and variants, while the pricing
 * logic lives in BaseProductModel. That class looks up the price for a currency in prices and
 * applies the discount only when isDiscount is set and discount is above zero. pickedDimension is
 * mutable, so the chosen variant is stored on the object itself.
 */
package com.ralvevex.app13381.model.shop.productdetails.additionalproduct

import android.os.Parcelable
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A product proposed on another product's page (sold with it, or part of its set).
 */
@Parcelize
class AdditionalProduct(val productId: Int = 0,
                        val productName: String? = null,
                        val files: List<GeekFile> = emptyList(),
                        override val prices: List<Price> = emptyList(),
                        override val discount: Double = 0.0,
                        override val isDiscount: Boolean = false,
                        override val dimensions: List<Dimension>? = null,
                        override var pickedDimension: Dimension? = null) : BaseProductModel(), Parcelable

/**
 * The picture is the first file's image name, or null when files is empty.
 */
fun AdditionalProduct.productPicture() = files.firstOrNull()?.imageName
