/*
 * Checks rules of the app's custom views: a number picker kept between zero and a maximum, text
 * that expands and collapses, a list that shows a placeholder when empty, and the feed's media
 * height.
 */
package com.ralvevex.app13381.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.model.feed.FeedModel
import com.ralvevex.app13381.model.file.mediasize.MediaSize
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.view.feed.adjustMediaContainerHeight
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewRulesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun numberPickerNeverGoesBelowZeroNorAboveItsMaximum() {
        val picker = PositiveNumberPicker(context)
        val steps = mutableListOf<Int>()
        // Records each counter value the listener reports.
        picker.setOnCounterChange { steps.add(it) }
        picker.setMaxNumber(1)
        // A negative value is clamped to 0, and this does not reach the listener.
        picker.setCounter(-3)
        assertEquals(0, picker.counter)

        val minus = picker.getChildAt(0)
        val plus = picker.getChildAt(2)
        // Minus at 0 and the second plus at the maximum of 1 leave the counter unchanged; only the
        // first plus, from 0 to 1, is reported.
        minus.performClick()
        plus.performClick()
        plus.performClick()
        assertEquals(1, picker.counter)
        assertEquals(listOf(1), steps)
    }

    @Test
    fun expandableTextTogglesAndRestores() {
        val text = ExpandableTextView(context)
        assertFalse(text.isExpanded)
        // Collapsed by default at 4 lines; expanding lifts the limit to Int.MAX_VALUE.
        assertEquals(4, text.maxLines)

        text.performClick()
        assertTrue(text.isExpanded)
        assertEquals(Int.MAX_VALUE, text.maxLines)

        text.restoreExpand()
        assertEquals(4, text.maxLines)
        // The reverse variant starts out expanded.
        assertTrue(ReverseExpandableTextView(context).isExpanded)
    }

    @Test
    fun emptyRecyclerShowsItsPlaceholder() {
        val placeholder = View(context)
        val items = mutableListOf<String>()
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = items.size
        }
        val recycler = RecyclerViewWithEmptyPlaceholder(context)
        recycler.setEmptyView(placeholder)
        recycler.adapter = adapter
        // The placeholder already shows when an empty adapter is set.
        assertEquals(View.VISIBLE, placeholder.visibility)

        items.add("item")
        // Both the insert and the full change notice update the placeholder: an item hides it, and
        // clearing shows it again.
        adapter.notifyItemInserted(0)
        assertEquals(View.GONE, placeholder.visibility)

        items.clear()
        adapter.notifyDataSetChanged()
        assertEquals(View.VISIBLE, placeholder.visibility)
    }

    @Test
    fun feedMediaKeepsThePhotosRatioAtScreenWidth() {
        val container = View(context)
        // Adding the view to a parent gives it layout params, which the adjustment sets a height
        // on.
        LinearLayout(context).addView(container)
        adjustMediaContainerHeight(container, FeedModel(attachments = listOf(ServerAttachment(mediaSize = MediaSize(320, 180)))))
        val width = context.resources.displayMetrics.widthPixels
        // Height is width times 180 over 320, multiplied before dividing, so a 480 px wide screen
        // gives 270.
        assertEquals(width * 180 / 320, container.layoutParams.height)
    }
}
