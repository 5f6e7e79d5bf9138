package com.ralvevex.app13381.model.shop.productdetails

import com.ralvevex.app13381.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13381.model.shop.productdetails.dimension.isOutOfStock
import com.ralvevex.app13381.model.shop.productdetails.option.Option

/**
 * The variants of a product seen as a table: one row per variant, one column per option name.
 * The user picks at most one value per option; a value can be picked when some variant in stock
 * has it together with the values picked for the other options.
 */
class OptionsTable(private val rows: List<Dimension>) {

    enum class OptionState { SELECTED, AVAILABLE, UNAVAILABLE }

    /**
     * For each option name, its distinct values in the order they first appear.
     */
    val nameToCardinal: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().also { map ->
        rows.flatMap { it.options }.forEach { option ->
            val values = map.getOrPut(option.name) { mutableListOf() }
            if (option !in values) values.add(option)
        }
    }

    private val selected = LinkedHashMap<String, Option>()

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { it !in selected }

    /**
     * The first variant matching every picked value, or the first variant when none does.
     */
    val selectedRow: Dimension
        get() = rows.firstOrNull { row -> selected.values.all { it in row.options } } ?: rows.first()

    fun toggleOption(option: Option) {
        if (selected[option.name] == option) selected.remove(option.name) else selected[option.name] = option
    }

    fun getOptionState(option: Option): OptionState = when {
        selected[option.name] == option -> OptionState.SELECTED
        rows.any { row ->
            !row.isOutOfStock() && option in row.options &&
                    selected.values.filter { it.name != option.name }.all { it in row.options }
        } -> OptionState.AVAILABLE
        else -> OptionState.UNAVAILABLE
    }
}
