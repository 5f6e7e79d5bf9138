/*
 * Binds one recommended-date chip, with the date text from getDefaultDayMonth. A selected chip
 * shows a brand-coloured marker behind white text, while an unselected one hides the marker and
 * uses blue-grey text.
 */
package com.ralvevex.app13381.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.RecommendedDate
import com.ralvevex.app13381.util.getDefaultDayMonth
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

class BlueberryRecommendedDateViewHolder(
        private val root: View,
        private val menuController: MenuController
) : RecyclerView.ViewHolder(root) {

    private val date: TextView by view(R.id.date)
    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
        date.text = getDefaultDayMonth(recommendedDate.date)
        // The marker is tinted on every bind, even while hidden, so it already carries the current
        // brand colour when it is shown.
        selectedView.colorizeBackgroundShape(menuController.brandColor)

        // Both branches set a colour, so a recycled chip never keeps the previous row's text
        // colour.
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
