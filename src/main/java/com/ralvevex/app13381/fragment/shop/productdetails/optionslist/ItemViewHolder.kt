package com.ralvevex.app13381.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.Checkable

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.option.Option

/**
 * An option cell. Its R.id.button view is Checkable and carries the state the template's colour
 * lists read: checked for the selected option, disabled for one no dimension offers with the
 * current selection. Disabled options ignore taps.
 */
abstract class ItemViewHolder(root: View,
                              backgroundColors: ColorStateList,
                              private val onClick: (Option) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private val stateView: View = root.findViewById(R.id.button)

    init {
        ViewCompat.setBackgroundTintList(stateView, backgroundColors)
    }

    open fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        (stateView as Checkable).isChecked = optionState == OptionsTable.OptionState.SELECTED
        val isAvailable = optionState != OptionsTable.OptionState.UNAVAILABLE
        stateView.isEnabled = isAvailable
        itemView.setOnClickListener(if (isAvailable) View.OnClickListener { onClick(optionModel) } else null)
    }
}
