/*
 * Blueberry-themed payment row that shows selection with a green button stroke plus an approved
 * icon on the right side.
 */
package com.ralvevex.app13381.recycler.holder.payment

import android.view.View
import androidx.core.content.ContextCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundStroke

class BlueberryPaymentTypeViewHolder(itemView: View, menuController: MenuController) :
        BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context, R.color.blueberry_green))
        // The third argument is the right-hand slot; 0 in the other slots leaves them empty.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_booking_confirm_coupon_approved, 0)
    }

    override fun unSelectItem() {
        paymentTypeBtn.colorizeBackgroundStroke(ContextCompat.getColor(paymentTypeBtn.context,
                R.color.blueberry_text_item_selected))
        // Passing 0 in all four slots removes the icon that selectItem added, which matters when
        // this holder is reused for an unselected row.
        paymentTypeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
    }

}
