/*
 * Holds a group title row; the adapter passes it the name of the group's first option.
 */
package com.ralvevex.app13381.fragment.shop.productdetails.optionslist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R

class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    val title: TextView = root.findViewById(R.id.title)

    fun bind(name: String) {
        title.text = name
    }
}
