/*
 * Shows payment providers with one row marked as selected and reports the chosen provider's type
 * value through the listener. A row click or selectFirstItem runs onItemClicked, which moves the
 * selection index and redraws the old and new rows so only one looks selected, then calls the
 * listener. Subclasses supply only the view holder.
 */
package com.ralvevex.app13381.recycler.adapter.payment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.purchase.PaymentProvider
import com.ralvevex.app13381.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class  BasePaymentTypeAdapter(protected val menuController: MenuController,
                                        protected val onPaymentTypeClickListener: Function1<Int, Unit>) :
    RecyclerView.Adapter<BasePaymentTypeViewHolder>() {
    /**
     * Starts at 0, so the first row is drawn as selected before any click. The listener only
     * learns of it once selectFirstItem or a click runs. addAll does not reset this index.
     */
    private var lastSelectedPosition = INITIAL_SELECTED_POSITION
    private val paymentProviders = mutableListOf<PaymentProvider>()

    override fun onBindViewHolder(holder: BasePaymentTypeViewHolder, position: Int) {
        val isSelected = lastSelectedPosition == position
        holder.bind(paymentProviders[position], isSelected)
        holder.itemView.setOnClickListener {
            onItemClicked(position)
        }
    }

    override fun getItemCount() = paymentProviders.size

    fun addAll(providers: List<PaymentProvider>) {
        paymentProviders.clear()
        paymentProviders += providers
        notifyDataSetChanged()
    }

    fun selectFirstItem() {
        if (paymentProviders.isNotEmpty()) {
            onItemClicked(0)
        }
    }

    private fun onItemClicked(position: Int) {
        selectItem(position)
        onPaymentTypeClickListener.invoke(paymentProviders[position].type.value())
    }

    // Redraws both the newly selected and the previously selected item
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    companion object {
        private const val INITIAL_SELECTED_POSITION = 0
    }

}
