/*
 * Serves a pager from a growing list of fragments: pages appear in the order addFragment adds
 * them, and clear empties the list.
 */
package com.ralvevex.app13381.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class DefaultViewPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private val fragmentList: MutableList<Fragment> = mutableListOf()

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    fun addFragment(fragment: Fragment): Boolean {
        return fragmentList.add(fragment)
    }

    /**
     * Returning null means this adapter gives the pager no saved page state.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    fun clear() {
        fragmentList.clear()
    }
}
