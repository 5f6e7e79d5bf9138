/*
 * A profile category tab that looks up its view and title array once in init. bind then sets the
 * icon, title, counter, brand colors and selection state, and it stores the click callback. Clicks
 * read that stored field, so the one listener attached in init always calls the callback from the
 * latest bind.
 */
package com.ralvevex.app13381.recycler.holder.profile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.CategoryInformationModel
import com.ralvevex.app13381.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {
    private val baseProfileTabView: BaseProfileTabView
    private val defaultTitles: Array<String>
    /**
     * This is lateinit, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onCategoryClickedListener: (() -> Unit)

    init {
        baseProfileTabView = root.findViewById(R.id.tab_item)
        defaultTitles = root.resources.getStringArray(R.array.profile_category_titles)
        // The lambda reads the field at click time, so rebinding to another item swaps the
        // callback without registering a new listener.
        baseProfileTabView.setOnClickListener { onCategoryClickedListener() }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: (() -> Unit)) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        
        // categoryType is used as the index into profile_category_titles; a value outside 0 until
        // the array size throws ArrayIndexOutOfBoundsException.
        val title = defaultTitles[categoryType]

        baseProfileTabView.setTitle(title)
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)

        // Each bind applies one of the two states, so a recycled tab does not keep the previous
        // item's selection.
        if (isNewCategoryChosen) {
            baseProfileTabView.setSelected()
        } else {
            baseProfileTabView.setDefault()
        }
    }

}
