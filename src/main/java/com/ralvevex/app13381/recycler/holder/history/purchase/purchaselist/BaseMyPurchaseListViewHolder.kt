/*
 * RecyclerView holder base for a purchase history row. It looks up the date, id, price and status
 * views once. bind fills the date and status, and subclasses fill the id and price after calling
 * super.bind. Each subclass supplies the four status colors as abstract values, which the base
 * reads only inside bind, after the subclass's own initializers have run.
 */
package com.ralvevex.app13381.recycler.holder.history.purchase.purchaselist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app13381.util.getDotDate

abstract class BaseMyPurchaseListViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val purchaseDateView: TextView = root.findViewById(R.id.purchase_date)
    /**
     * Protected var so subclasses can write the id text themselves in their bind overrides.
     */
    protected var purchaseIdTv: TextView = root.findViewById(R.id.purchase_id)
    protected var priceView: TextView = root.findViewById(R.id.purchase_total_price)
    private val statusView: TextView = root.findViewById(R.id.purchase_status)

    open fun bind(model: PurchaseModel) {
        purchaseDateView.text = getDotDate(model.orderedDate)

        // Status codes: 0 new, 1 in progress, 2 delivered, 3 returned
        when (model.status) {
            // A status outside 0 to 3 matches no branch, so the view keeps the text and color from
            // its previous bind.
            0 -> {
                statusView.setTextColor(statusNewColor)
                statusView.setText(R.string.NEW)
            }
            1 -> {
                statusView.setTextColor(statusInProgressColor)
                statusView.setText(R.string.IN_PROGRESS)
            }
            2 -> {
                statusView.setTextColor(statusDeliveredColor)
                statusView.setText(R.string.DELIVERED)
            }
            3 -> {
                statusView.setTextColor(statusReturnedColor)
                statusView.setText(R.string.RETURNED)
            }
        }
    }

    protected abstract val statusNewColor: Int

    protected abstract val statusInProgressColor: Int

    protected abstract val statusDeliveredColor: Int

    protected abstract val statusReturnedColor: Int
}
