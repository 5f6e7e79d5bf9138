/*
 * Binds a text dimension row: the name goes in the title, the option value in the value text, and
 * the divider is hidden on the selected row.
 */
package com.ralvevex.app13381.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import com.ralvevex.app13381.util.extension.android.visibleIf

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    /**
     * Views are looked up again on each bind rather than cached in fields.
     */
    override fun bind(option: Option, isSelected: Boolean) = with(itemView) {
        val titleTv = findViewById<TextView>(R.id.dimensionTitleTv)
        titleTv.text = option.name
        val optionValue = option.value
        val valueTv = findViewById<TextView>(R.id.dimensionValueTv)
        valueTv.text = optionValue
        val divider = findViewById<View>(R.id.itemDivider)
        divider.visibleIf(!isSelected)
    }
}
