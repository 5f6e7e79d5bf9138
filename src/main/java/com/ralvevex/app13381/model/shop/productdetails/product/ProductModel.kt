package com.ralvevex.app13381.model.shop.productdetails.product

import android.os.Parcelable
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app13381.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.price.Price
import kotlinx.android.parcel.Parcelize

/**
 * A shop product; a deleted one can no longer be bought. quantity is the stock of a product
 * without variants. The cart state travels
 * with it: the variant and ingredients picked and quantityInCart, the units in the cart. Up to
 * numberOfFreeComponents ingredient units come free. id and name are fields with explicit getters,
 * since callers read them both ways.
 */
@Parcelize
class ProductModel(@JvmField val id: Int = 0,
                   @JvmField val name: String = "",
                   val files: List<GeekFile> = emptyList(),
                   val descriptions: List<Description>? = null,
                   override val prices: List<Price> = emptyList(),
                   override val discount: Double = 0.0,
                   override val isDiscount: Boolean = false,
                   val quantity: Int = 0,
                   val isDeleted: Boolean = false,
                   val categoryName: String? = null,
                   override val dimensions: List<Dimension>? = null,
                   val components: List<Component> = emptyList(),
                   val numberOfFreeComponents: Int = 0,
                   val additionalProducts: List<AdditionalProduct> = emptyList(),
                   val productsForSet: List<AdditionalProduct> = emptyList(),
                   var isWished: Boolean = false,
                   override var pickedDimension: Dimension? = null,
                   var pickedComponents: List<Component> = emptyList(),
                   var quantityInCart: Int = 0) : BaseProductModel(), Parcelable {

    fun getId() = id

    fun getName() = name

    val hasComponents: Boolean
        get() = components.isNotEmpty()

    /**
     * What the cart line costs: the picked variant's price (or the product's), discount applied,
     * plus the paid ingredient units, times the units in the cart.
     */
    fun totalPrice(currencyId: Int): Double {
        val unit = pickedDimension?.discountedPrice(currencyId) ?: discountedPrice(currencyId)
        val components = pickedComponents.sumOf { it.unitPrice(currencyId) * it.selectedNotFreeCount }
        return (unit + components) * quantityInCart
    }
}
