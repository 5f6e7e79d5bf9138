/*
 * Binds a colour option cell. The base holder sets the checked, enabled and tap state, then the
 * swatch is tinted with the colour parsed from the option's value.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View

import androidx.core.view.ViewCompat

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.util.parseColor

/**
 * A colour option: the swatch shows the colour held in the option's value, e.g. "#ff0000".
 */
class ColorViewHolder(root: View,
                      backgroundColors: ColorStateList,
                      onClick: (Option) -> Unit)
    : ItemViewHolder(root, backgroundColors, onClick) {

    private val colorView: View = root.findViewById(R.id.color)

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // Runs after super.bind on every rebind, so a recycled cell takes the new option's colour
        // instead of keeping the old one.
        ViewCompat.setBackgroundTintList(colorView, ColorStateList.valueOf(parseColor(optionModel.value)))
    }
}
