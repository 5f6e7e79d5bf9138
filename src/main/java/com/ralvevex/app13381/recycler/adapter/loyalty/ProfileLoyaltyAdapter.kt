/*
 * Shows the user's loyalty models as rows inflated from item_my_loyalty. setLoyalties replaces the
 * held list and redraws every row, and each position's model is then bound by a
 * ProfileLoyaltyViewHolder that shares the adapter's MenuController.
 */
package com.ralvevex.app13381.recycler.adapter.loyalty

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.MyLoyaltyModel
import com.ralvevex.app13381.recycler.holder.loyalty.ProfileLoyaltyViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class ProfileLoyaltyAdapter(private val menuController: MenuController) : RecyclerView.Adapter<ProfileLoyaltyViewHolder>() {
    /**
     * Private list owned by the adapter. Entries are copied in from the caller's list, so later
     * changes to that list are not seen until setLoyalties runs again.
     */
    private val loyalties = mutableListOf<MyLoyaltyModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileLoyaltyViewHolder {
        return ProfileLoyaltyViewHolder(parent.inflate(R.layout.item_my_loyalty), menuController)
    }

    override fun onBindViewHolder(holder: ProfileLoyaltyViewHolder, position: Int) {
        holder.bind(loyalties[position])
    }

    override fun getItemCount(): Int {
        return loyalties.size
    }

    fun setLoyalties(modelList: List<MyLoyaltyModel>) {
        loyalties.clear()
        loyalties.addAll(modelList)
        notifyDataSetChanged()
    }

}
