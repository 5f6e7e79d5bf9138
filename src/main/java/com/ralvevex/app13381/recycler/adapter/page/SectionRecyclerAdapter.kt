/*
 * Lists tab sections. It uses a holder built by the template for a single page when there is at
 * most one section, and a multi-section holder otherwise. updateItems replaces or appends the
 * sections, then triggers a full redraw, so view types are worked out again against the new count.
 * Every holder is bound with the same isShowSharing flag given at construction.
 */
package com.ralvevex.app13381.recycler.adapter.page

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13381.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController,
                             private val isShowSharing: Boolean) :
    RecyclerView.Adapter<BaseSectionViewHolder>() {
    private val sectionList = mutableListOf<TabSectionsItem>()

    /**
     * When pagination is true the sections are appended to those already held; when false they
     * replace them. For example, 3 held sections plus 2 new ones give 5, while the same call with
     * pagination false leaves 2.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        if (!pagination) {
            sectionList.clear()
        }
        sectionList += sections
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder {
        return when (viewType) {
            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(menuController, parent)
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(
                parent.inflate(menuController.mainTemplate.getItemMultiSelectionLayoutId()),
                menuController
            )
            else -> throw IllegalArgumentException("No item view type found")
        }
    }

    override fun getItemCount() = sectionList.size

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    // A lone section gets the single-page layout; otherwise every item uses the multi-section layout
    override fun getItemViewType(position: Int) =
        if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }

}
