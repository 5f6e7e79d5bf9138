package com.ralvevex.app13381.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * The events calendar: a MaterialCalendarView whose month header can take a font from assets.
 */
class EventCalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        MaterialCalendarView(context, attrs) {

    /** Sets the typeface of the header (month title) row, the first child of the calendar. */
    fun setHeaderTextTypeFace(fontAssetPath: String) {
        val typeface = Typeface.createFromAsset(context.assets, fontAssetPath)
        val header = getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until header.childCount) {
            (header.getChildAt(i) as? TextView)?.typeface = typeface
        }
    }
}
