/*
 * Backs a RecyclerView of wish items whose row holders come from the menu controller's main
 * template and also receive the controller. updateWishList replaces the contents on a first load
 * and appends on pagination. deleteProductFromWishList drops one item and animates only that row.
 */
package com.ralvevex.app13381.recycler.adapter.history

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.WishModel
import com.ralvevex.app13381.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController): RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes = mutableListOf<WishModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount(): Int = wishes.size

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf compares with equals, so the first element equal to the argument is removed, not
        // necessarily the same instance; a model not in the list leaves it untouched.
        val indexOfDeleted = wishes.indexOf(wishModel)
        if (indexOfDeleted != -1) {
            wishes.removeAt(indexOfDeleted)
            notifyItemRemoved(indexOfDeleted)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            // For example, 15 existing items plus a page of 5 gives size 20, so rows 15 to 19 are
            // reported as inserted.
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }

}
