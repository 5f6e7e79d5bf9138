package com.ralvevex.app13381.model.shop.productdetails.product

import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.model.shop.productdetails.component.Component
import com.ralvevex.app13381.model.shop.productdetails.component.totalQuantity
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.dimension.isOutOfStock

/**
 * Free ingredient units still to be picked.
 */
fun ProductModel.availableFreeComponents() = numberOfFreeComponents - components.sumOf(Component::selectedFreeCount)

/**
 * The stock of the picked variant, or of the product without one.
 */
fun ProductModel.availableQuantity() = pickedDimension?.quantity ?: quantity

/**
 * Sold out: every variant is, or, without variants, the cart already holds the whole stock.
 */
fun ProductModel.isOutOfStock(): Boolean =
        if (hasAnyDimension) dimensions!!.all { it.isOutOfStock() } else quantityInCart >= quantity

fun ProductModel.firstAvailableDimension(): Dimension? = dimensions?.firstOrNull { !it.isOutOfStock() }

/**
 * Keeps the ingredients with at least one unit picked as the product's picked ingredients.
 */
fun ProductModel.fillPickedSubProducts() {
    pickedComponents = components.filter { it.totalQuantity() > 0 }
}

/**
 * Marks the ingredients free while the free allowance is not used up.
 */
fun ProductModel.setupComponentFreeStatus() {
    val free = availableFreeComponents() > 0
    components.forEach { it.isFree = free }
}

fun ProductModel.firstFile(): GeekFile? = files.firstOrNull()

fun ProductModel.productPicture() = files.firstOrNull()?.imageName

fun WishModel.productPicture() = files.firstOrNull()?.imageName

fun ProductModel.simpleDescription() = descriptions?.firstOrNull()?.text

/**
 * All description paragraphs, each title on its own line above its text.
 */
fun ProductModel.listFormattedDescription(): String =
        descriptions.orEmpty().joinToString("\n\n") { d -> listOfNotNull(d.title, d.text).joinToString("\n") }
