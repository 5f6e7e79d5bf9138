/*
 * Lists shop categories through holders that menuController.shopTemplate creates, passing
 * isInternalCategory so the template can build holders for that kind of category. addAll replaces
 * the contents, and isEmpty reports whether any categories are held.
 */
package com.ralvevex.app13381.recycler.adapter.shop

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(
        private val menuController: MenuController,
        private val isInternalCategory: Boolean
) : RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list = ArrayList<ShopCategoryModel>()

    fun isEmpty(): Boolean = list.isEmpty()

    /**
     * Calling this with an empty list clears the adapter, after which isEmpty returns true.
     */
    fun addAll(categories: List<ShopCategoryModel>) {
        list.run {
            clear()
            addAll(categories)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        // isInternalCategory is fixed at construction, so every holder this adapter creates gets
        // the same flag.
        return menuController.shopTemplate.getShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent, menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        val category = list[position]
        holder.bind(category)
    }

    override fun getItemCount(): Int = list.size

}
