/*
 * Base row for a page section: it shows a title and description, a nested list of buttons and a
 * share toggle, and leaves the photo area to subclasses through initSectionPhotos. The nested
 * adapter, layout manager, spacing decoration and toggle listener are set up once in init. Each
 * bind only swaps in a new section's data.
 */
package com.ralvevex.app13381.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.addon.TabSectionsItem
import com.ralvevex.app13381.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13381.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13381.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13381.util.extension.android.visibleIf

import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)
    protected var sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
    /**
     * Assigned by bind and read by the share listener, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var sectionItem: TabSectionsItem

    init {
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        // getDimension gives pixels as a float, and toInt truncates it for the decoration, so 12.7
        // becomes 12.
        val buttonsPadding = buttonsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsPadding))
        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        shareBtn.setOnClickListener {
            // The new state is worked out from the current one and posted before the view changes.
            // From unchecked, the event carries true and the toggle then shows checked.
            val isChecked = shareBtn.isChecked.not()
            EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
            shareBtn.isChecked = isChecked
        }
    }

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        sectionItem = item
        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description
        shareBtn.visibleIf(isShowSharing)
        // The subclass hook runs after sectionItem is assigned, so overrides may rely on it.
        initSectionPhotos(item)
        initSectionButtonsRecycler(item)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    /**
     * The adapter is created once per holder, and each bind replaces its buttons with this
     * section's through addAll.
     */
    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) = with(sectionButtonsRecyclerAdapter) {
        isShowLinkAsButton = sectionsItem.displayButtonsAsLink
        addAll(sectionsItem.buttons)
    }
}
