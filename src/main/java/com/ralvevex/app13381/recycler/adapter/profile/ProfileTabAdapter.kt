/*
 * Drives the profile's tab bar. addCategory appends a tab whose counter is read from the profile
 * for that tab type. lastChosenPosition marks the highlighted tab. A click on another tab redraws
 * both the old and new rows, then reports the new position to the listener. decreaseCounter lowers
 * one tab's count and redraws only that row.
 */
package com.ralvevex.app13381.recycler.adapter.profile

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_APPOINTMENTS
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_FEEDS
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_PURCHASES
import com.ralvevex.app13381.fragment.profile.myprofile.BaseMyProfileFragment.Companion.TAB_WISHES
import com.ralvevex.app13381.model.account.AppProfile
import com.ralvevex.app13381.model.account.CategoryInformationModel
import com.ralvevex.app13381.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onCategoryChangedListener: (Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    /**
     * Tabs appear in the order they were added. A tab's adapter position is its index here.
     */
    private val modelList: MutableList<CategoryInformationModel> = ArrayList()

    // A position of -1 (not found) is ignored
    var lastChosenPosition: Int = FIRST_TAB_POSITION
        set(value) {
            if (value != -1) {
                field = value
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder {
        return ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.getTabLayoutId()), menuController)
    }

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        // Each bind gives the holder its highlight state and a click handler tied to this
        // position. A notifyItemChanged therefore refreshes the highlight.
        holder.bind(modelList[position], lastChosenPosition == position, onCategoryClickRegister(position))
    }

    override fun getItemCount(): Int {
        return modelList.size
    }

    fun addCategory(tabCategory: Int) {
        modelList.add(CategoryInformationModel(tabCategory))
        // first returns the earliest tab of this type. If the category was added twice, the
        // counter goes to the earlier entry, not to the one just appended.
        val model = modelList.first { tabCategory == it.categoryType }
        // Any other category throws.
        val counter = when (tabCategory) {
            TAB_FEEDS -> appProfile.getAmountOfFeeds()
            TAB_PURCHASES -> appProfile.getAmountOfPurchases()
            TAB_APPOINTMENTS -> appProfile.getAmountOfBookings()
            TAB_WISHES -> appProfile.getAmountOfWishes()
            else -> throw IllegalArgumentException("$tabCategory is not supported")
        }
        model.counter = counter
        // Redraws all tabs, since the new tab and its counter both need showing.
        notifyDataSetChanged()
    }

    fun decreaseCounter(categoryType: Int) {
        // An unknown type finds -1, and then nothing changes.
        val index = modelList.indexOfFirst { categoryType == it.categoryType }
        if (index != -1) {
            val model = modelList[index]
            model.counter--
            notifyItemChanged(index)
        }
    }

    /**
     * Clicking the tab that is already chosen does nothing. Otherwise the listener receives the
     * position, which is the index in modelList, not the category type.
     */
    private fun onCategoryClickRegister(position: Int): () -> Unit {
        return {
            if (lastChosenPosition != position) {
                updateLastChosenPosition(position)
                onCategoryChangedListener.invoke(position)
            }
        }
    }

    /**
     * Both rows are flagged before the field changes, so the second call still targets the old
     * tab. For example, moving from 0 to 2 flags rows 2 and 0. The rebinds run later, when
     * lastChosenPosition is already 2.
     */
    private fun updateLastChosenPosition(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastChosenPosition)
        lastChosenPosition = position
    }

    companion object {
        /**
         * The first added tab starts out chosen.
         */
        private const val FIRST_TAB_POSITION = 0
    }
}
