/*
 * Base holder for a shop category row: bind stores the category and shows its name, and a click on
 * the row root navigates to that category through the menu controller's navigation controller. The
 * click listener is set once in init and reads the stored category only when clicked.
 */
package com.ralvevex.app13381.recycler.holder.shop.category

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.shop.ShopCategoryModel
import com.ralvevex.app13381.util.extension.android.view

open class BaseShopCategoryViewHolder(
        itemView: View,
        protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val title by view<TextView>(R.id.category_title_tv)
    /**
     * bind must run before the row is clicked, as reading an unset lateinit throws.
     */
    private lateinit var category: ShopCategoryModel

    init {
        itemView
                .findViewById<View>(R.id.category_item_root)
                .setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        menuController.navigationController.goShopCategory(category)
    }
}
