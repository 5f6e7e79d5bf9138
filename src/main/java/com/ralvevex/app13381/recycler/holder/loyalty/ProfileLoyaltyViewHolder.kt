/*
 * Binds one loyalty entry to a row by copying the model's discount description and discount value
 * into two text views, which are looked up once when the holder is created.
 */
package com.ralvevex.app13381.recycler.holder.loyalty

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.MyLoyaltyModel

class ProfileLoyaltyViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    /**
     * The cast fails at construction if the layout has no view with this id, or if that view is
     * not a TextView.
     */
    private val loyaltyDescriptionView = root.findViewById(R.id.loyalty_description) as TextView
    private val loyaltyValueView = root.findViewById(R.id.loyalty_value) as TextView

    fun bind(model: MyLoyaltyModel) {
        loyaltyDescriptionView.text = model.discountDescription
        loyaltyValueView.text = model.discountValue
    }
}
