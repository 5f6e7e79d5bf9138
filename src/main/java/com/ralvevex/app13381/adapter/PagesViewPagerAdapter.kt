/*
 * Holds pager fragments and optional tab items in two parallel lists that addFragment keeps the
 * same length. A page's title is its tab item's name, or null when no tab item was given.
 */
package com.ralvevex.app13381.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ralvevex.app13381.model.addon.TabsItem

class PagesViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabsItems: MutableList<TabsItem?> = mutableListOf()

    fun addFragment(fragment: Fragment, tabsItem: TabsItem?) {
        fragments.add(fragment)
        tabsItems.add(tabsItem)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? {
        val item = tabsItems[position]
        return item?.name
    }

    override fun getCount() = fragments.size

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so the
     * pages are recreated.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
