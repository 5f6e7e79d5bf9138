/*
 * Lists product description entries, each bound by an AboutProductViewHolder. The row layout comes
 * from menuController.shopTemplate, so the same holder class is inflated from whichever layout
 * that template supplies. updateList replaces all entries and redraws every row.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.productdetails.Description
import com.ralvevex.app13381.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class AboutProductRecyclerAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList = mutableListOf<Description>()

    /**
     * This replaces the entries rather than appending to them, and it copies the incoming list
     * into the adapter's own list, so later changes to the caller's list are not shown.
     */
    fun updateList(aboutProductModels: List<Description>) {
        with(aboutProductList) {
            clear()
            addAll(aboutProductModels)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder {
        // The layout id is looked up again for each new holder, so all holders follow the
        // template's current choice.
        return AboutProductViewHolder(viewGroup.inflate(menuController.shopTemplate.getAboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) {
        aboutProductViewHolder.bind(aboutProductList[position])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}
