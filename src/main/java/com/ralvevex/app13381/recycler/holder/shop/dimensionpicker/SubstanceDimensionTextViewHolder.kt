/*
 * Binds a text dimension row showing only the option value; unlike the blueberry text holder it
 * sets no title and ignores isSelected.
 */
package com.ralvevex.app13381.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) = with(itemView) {
        val valueTv = findViewById<TextView>(R.id.dimensionValueTv)
        valueTv.text = option.value
    }
}
