/*
 * Wraps another spinner adapter and adds a row at position 0 that shows nothingText until a real
 * item is picked. Each higher position is shifted down by EXTRA before it is passed to the wrapped
 * adapter: with three wrapped items the count is four, and position 2 shows wrapped item 1. Closed
 * and dropdown rows get the same font, colour and text size of 14.
 */
package com.ralvevex.app13381.adapter

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.dp2px

class NothingSelectedSpinnerAdapter(
        private val adapter: SpinnerAdapter,
        private val nothingSelectedLayout: Int,
        private val nothingSelectedDropdownLayout: Int,
        private val context: Context,
        private val nothingText: String) : SpinnerAdapter, ListAdapter {

    companion object {
        /**
         * Number of placeholder rows placed before the wrapped items, used as the offset in every
         * position mapping.
         */
        private val EXTRA = 1
        private val FONT_SIZE = 14
        private val HORIZONTAL_PADDING = 10
    }

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val font: Typeface? = ResourcesCompat.getFont(context, R.font.montserrat_regular)

    /**
     * Passing -1 as the dropdown layout makes the placeholder row in the open list an empty View.
     */
    constructor(spinnerAdapter: SpinnerAdapter,
                nothingSelectedLayout: Int,
                context: Context,
                nothingText: String) : this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText)

    /**
     * Both layouts must hold a TextView with id android.R.id.text1, or the lookup returns null and
     * the assignment throws. A null convertView is passed, so the wrapped adapter never gets a
     * view to reuse.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val tv: TextView
        if (position == 0) {
            view = getNothingSelectedView(parent)
            tv = view.findViewById(android.R.id.text1)
            tv.text = nothingText
        } else {
            view = adapter.getView(position - EXTRA, null, parent)
            tv = view.findViewById(android.R.id.text1)
        }
        // Sets only the left padding to zero and keeps the other three sides.
        view.setPadding(0, view.paddingTop, view.paddingRight, view.paddingBottom)
        tv.typeface = font
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        tv.textSize = FONT_SIZE.toFloat()
        return view
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (position == 0) {
            return if (nothingSelectedDropdownLayout == -1) View(context) else getNothingSelectedDropdownView(parent)
        }
        val dropdown: View = adapter.getDropDownView(position - EXTRA, null, parent)
        val tv: TextView = dropdown.findViewById(android.R.id.text1)
        tv.typeface = font
        tv.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey))
        val res = context.resources
        // Applies HORIZONTAL_PADDING dp on both sides, converted to pixels by dp2px, and keeps the
        // row view's vertical padding.
        tv.setPadding(res.dp2px(HORIZONTAL_PADDING.toFloat()),
                dropdown.paddingTop,
                res.dp2px(HORIZONTAL_PADDING.toFloat()),
                dropdown.paddingBottom)
        tv.textSize = FONT_SIZE.toFloat()
        return dropdown
    }

    private fun getNothingSelectedDropdownView(parent: ViewGroup): View {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false)
    }

    override fun areAllItemsEnabled(): Boolean = false

    override fun getItem(position: Int): Any? = if (position == 0) null else adapter.getItem(position - EXTRA)

    /**
     * Position 0 gets id -1 (0 - EXTRA), and other ids come from the wrapped adapter.
     */
    override fun getItemId(position: Int): Long = if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()

    override fun hasStableIds(): Boolean = adapter.hasStableIds()

    override fun getViewTypeCount(): Int = 1

    override fun getItemViewType(position: Int) = 0

    /**
     * The placeholder row cannot be chosen from the open list.
     */
    override fun isEnabled(position: Int): Boolean = position != 0

    /**
     * Observers are attached to the wrapped adapter, so its data changes reach the spinner
     * directly.
     */
    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty wrapped adapter gives zero rows, so the placeholder is never shown alone.
        if (count == 0) {
            return 0
        }
        return count + EXTRA
    }

    override fun isEmpty(): Boolean = adapter.isEmpty
}
