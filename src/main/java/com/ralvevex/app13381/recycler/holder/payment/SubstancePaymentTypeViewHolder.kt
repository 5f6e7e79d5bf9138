/*
 * Substance-themed payment row whose selected look follows the brand gradient read from the menu
 * controller, while the unselected look uses fixed resources.
 */
package com.ralvevex.app13381.recycler.holder.payment

import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.settings.brandgradient.colors
import com.ralvevex.app13381.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View, menuController: MenuController) :
        BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        // The gradient is read on every selection, so a brand change shows up on the next bind
        // without recreating the holder.
        val brandGradient = menuController.brandGradient
        paymentTypeBtn.background = paymentTypeBtn.resources.substanceButtonStrokeBg(brandGradient)
        // colors() must return at least one entry, or the index 0 lookup throws.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        // This replaces the whole background drawable and so undoes the gradient stroke built in
        // selectItem.
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context,
                R.color.substance_text_item_selected))
    }

}
