/*
 * Shows one option as its name and its raw value text, with no formatting.
 */
package com.ralvevex.app13381.recycler.holder.shop.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.shop.productdetails.option.Option
import kotlinx.android.synthetic.main.item_text_option_substance.view.*

class ItemSubstanceTextOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) = with(itemView) {
        optionNameTv.text = option.name
        optionValueTv.text = option.value
    }
}
