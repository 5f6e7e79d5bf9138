/*
 * Base holder for booking staff rows; subclasses bind their own content and call bind to show the
 * selection marker only on the selected entry.
 */
package com.ralvevex.app13381.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.util.extension.android.view
import com.ralvevex.app13381.util.extension.android.visibleIf

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
    }
}
