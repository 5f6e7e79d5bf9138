/*
 * Common type for dimension picker rows, so one adapter can bind text and colour rows through
 * bind(option, isSelected).
 */
package com.ralvevex.app13381.recycler.holder.shop.dimensionpicker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}
