/*
 * Binds a text-style option row. The base holder handles the shared binding, background colours
 * and click, and this class adds the option's value as the button's text. The text colour is a
 * ColorStateList set once in the constructor, so the view's state picks the colour without any
 * rebinding.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.OptionsTable
import com.ralvevex.app13381.model.shop.productdetails.option.Option

class TextViewHolder(root: View,
                     backgroundColors: ColorStateList,
                     textColors: ColorStateList,
                     onClick: (Option) -> Unit)
    : ItemViewHolder(root, backgroundColors, onClick)
{

    private val button: TextView = root.findViewById<TextView>(R.id.button).also {
        it.setTextColor(textColors)
    }

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // The base binding runs first, then the label is set from the option's value.
        button.text = optionModel.value
    }
}
