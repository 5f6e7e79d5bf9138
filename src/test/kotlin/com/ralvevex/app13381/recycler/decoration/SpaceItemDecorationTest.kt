/*
 * Checks the offsets three spacing decorations give to the items of a list. Each test hands one
 * decoration to offsets, which builds a RecyclerView with three 50 by 50 px items, lays it out and
 * asks the layout manager for every item's summed decoration insets, in adapter order. The
 * expected Rect values are left, top, right and bottom offsets, so one list compares the first,
 * middle and last item at once.
 */
package com.ralvevex.app13381.recycler.decoration

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpaceItemDecorationTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh, set-up activity
     * to attach its list to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Converts dp to pixels with the test display's density and truncates with toInt; 8 dp at a
     * density of 1.5 would give 12 px, so the expected offsets follow the device's density.
     */
    private fun dp(value: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.resources.displayMetrics).toInt()

    /**
     * Lays out three items with the decoration and returns each item's offsets.
     */
    private fun offsets(decoration: RecyclerView.ItemDecoration, orientation: Int): List<Rect> {
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity, orientation, false)
        recycler.addItemDecoration(decoration)
        recycler.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(parent.context).apply {
                        // Items are fixed 50 by 50 px views; the adapter binds nothing, since only
                        // the positions matter to the decorations.
                        layoutParams = RecyclerView.LayoutParams(50, 50)
                    }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        // setContentView attaches the list to the activity's window before it is measured and laid
        // out.
        activity.setContentView(recycler)
        // An exact 1000 px square leaves room for all three 50 px items in either orientation, so
        // each is laid out and findViewHolderForAdapterPosition below finds a holder instead of
        // null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 1000)
        // calculateItemDecorationsForChild fills the fresh Rect with the insets of every
        // decoration on the list; here only the one under test is added.
        return (0 until 3).map { position ->
            Rect().also { recycler.layoutManager!!.calculateItemDecorationsForChild(recycler.findViewHolderForAdapterPosition(position)!!.itemView, it) }
        }
    }

    @Test
    fun verticalSpaceGoesAboveTheFirstRowAndBelowEveryRow() {
        val space = dp(8f)
        // Vertical: the first row gets space above and below, later rows only below, so both edges
        // and every gap measure one space.
        assertEquals(listOf(Rect(0, space, 0, space), Rect(0, 0, 0, space), Rect(0, 0, 0, space)),
                offsets(VerticalSpaceItemDecoration(activity), RecyclerView.VERTICAL))
    }

    @Test
    fun bookingSpaceOnlySeparatesItems() {
        val space = dp(10f)
        // Horizontal: a right offset on all but the last item, whose Rect stays empty, so no space
        // sits at either edge.
        assertEquals(listOf(Rect(0, 0, space, 0), Rect(0, 0, space, 0), Rect()),
                offsets(BookingSubstanceSpaceItemDecoration(activity), RecyclerView.HORIZONTAL))
    }

    @Test
    fun startEndSpacesGiveEqualGapsAndEdges() {
        // With 7 px, the first item's 7 on the left plus each item's 7 on the right gives 7 at the
        // start, 7 between items and 7 at the end.
        assertEquals(listOf(Rect(7, 0, 7, 0), Rect(0, 0, 7, 0), Rect(0, 0, 7, 0)),
                offsets(StartEndSpacesItemDecoration(7), RecyclerView.HORIZONTAL))
    }
}
