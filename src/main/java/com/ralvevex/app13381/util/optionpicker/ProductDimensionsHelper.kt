package com.ralvevex.app13381.util.optionpicker

import com.ralvevex.app13381.model.shop.DimensionsModel
import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel

private fun Dimension.hasOption(option: Option) = options.any { it.name == option.name && it.value == option.value }

/**
 * One model per option name, in the order the names first appear in the product's dimensions. A
 * model holds the distinct values of its name found in the dimensions that also have every selected
 * option of the other names, so a choice narrows what the other pickers offer. For example,
 * dimensions (Red, S), (Red, M), (Blue, L) with Red selected offer sizes S and M, and still both
 * colors.
 */
fun ProductModel.getDimensionsModels(selectedOptions: List<Option>): MutableList<DimensionsModel> {
    val allDimensions = dimensions.orEmpty()
    val names = allDimensions.flatMap { it.options }.map { it.name }.distinct()
    return names.map { name ->
        val otherSelected = selectedOptions.filter { it.name != name }
        val values = allDimensions
                .filter { dimension -> otherSelected.all { dimension.hasOption(it) } }
                .flatMap { it.options }
                .filter { it.name == name }
                .distinctBy { it.value }
        DimensionsModel(name, values)
    }.toMutableList()
}

/**
 * The dimension made of exactly the selected options (one per name), or null when none matches.
 */
fun ProductModel.getDimensionByOption(selectedOptions: List<Option>): Dimension? =
        dimensions.orEmpty().firstOrNull { dimension ->
            dimension.options.size == selectedOptions.size && selectedOptions.all { dimension.hasOption(it) }
        }
