/*
 * Shows one row per option in `selectedOptions`, which is both the adapter's data and the running
 * selection state. `addAll` replaces the list and redraws it. `setPreviousSelectedOptions` marks
 * entries as SELECTED against the available dimensions. `addOrRemoveOption` edits the list without
 * notifying. Each row's option type picks a colour or text holder, both built by the injected
 * template and bound through `BaseDimensionViewHolder`.
 */
package com.ralvevex.app13381.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.model.shop.DimensionsModel
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.model.shop.productdetails.option.OptionType
import com.ralvevex.app13381.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13381.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13381.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

class DimensionsAdapter(
    private val template: AbstractShopTemplate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_TEXT = 0
        private const val VIEW_TYPE_COLOR = 1
    }

    /**
     * Public and mutable: callers read it as the current selection, and every adapter callback
     * indexes into it by position.
     */
    val selectedOptions = ArrayList<Option>()

    fun addAll(optionList: List<Option>) {
        selectedOptions.clear()
        selectedOptions.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * Marks an option as SELECTED when it is in a dimension's options and that dimension holds an
     * option with the same value; nothing is ever reset to another state.
     */
    fun setPreviousSelectedOptions(
        availableDimensionValues: List<DimensionsModel>,
        isUpdateSelected: Boolean
    ) {
        availableDimensionValues.forEach { item ->
            selectedOptions.filter {
                // `contains` relies on `Option` equality, so only options equal to an entry of
                // this dimension are considered.
                item.options.contains(it)
            }
                .forEach { selected ->
                    item.options.find { it.value == selected.value }
                        ?.let {
                            selected.pickerValueState = PickerValueState.SELECTED
                        }
                }

            // The check sits inside the per-dimension loop, so with the flag set the adapter is
            // notified once per dimension, and never for an empty list.
            if (isUpdateSelected) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * A true `isSelected` means the option was already chosen and is dropped; otherwise it takes
     * the place of any option with the same name. Neither branch notifies the adapter, so rows are
     * not redrawn until a later notify.
     */
    fun addOrRemoveOption(option: Option, isSelected: Boolean) {
        if (isSelected) {
            selectedOptions.remove(option)
        } else {
            replaceOptionWithSameName(option)
        }
    }

    /**
     * Keeps at most one option per name: with [Color=Red, Size=M], adding Color=Blue removes Red
     * and appends Blue, giving [Size=M, Color=Blue].
     */
    private fun replaceOptionWithSameName(optionToAdd: Option) {
        val list = ArrayList<Option>()
        list.addAll(selectedOptions.filter { optionToAdd.name == it.name })

        selectedOptions.removeAll(list)
        selectedOptions.add(optionToAdd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types come only from `getItemViewType`, so any value other than these two means the
        // two methods disagree.
        return when (viewType) {
            VIEW_TYPE_TEXT -> template.getDimensionTextViewHolder(inflater, parent)
            VIEW_TYPE_COLOR -> template.getDimensionColorViewHolder(inflater, parent)
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Lets the holder treat the final row differently, for example its bottom separator.
        val isLast = position == itemCount - 1
        val option = selectedOptions[position]

        when (viewType) {
            VIEW_TYPE_TEXT -> (holder as BaseDimensionViewHolder).bind(option, isLast)
            VIEW_TYPE_COLOR -> (holder as BaseDimensionViewHolder).bind(option, isLast)
        }
    }

    /**
     * The `when` is an expression over every `OptionType` constant, so adding a constant stops
     * compilation until it is mapped here.
     */
    override fun getItemViewType(position: Int) =
        when (selectedOptions[position].type) {
            OptionType.COLOR -> VIEW_TYPE_COLOR
            OptionType.SIZE,
            OptionType.WIDTH,
            OptionType.CUSTOM,
            OptionType.HEIGHT,
            OptionType.LENGTH,
            OptionType.VOLUME,
            OptionType.WEIGHT,
            OptionType.DIAGONAL -> VIEW_TYPE_TEXT
        }

    override fun getItemCount() = selectedOptions.size
}
