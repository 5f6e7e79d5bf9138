/*
 * Shows a list of text items in which at most one row is marked as selected. Tapping a row marks
 * it, redraws both the previously marked row and the new one, and then passes the row's position
 * to the listener given at construction. setItems replaces the whole list and redraws every row,
 * but it keeps lastSelectedPosition unchanged.
 */
package com.ralvevex.app13381.recycler.adapter.profileedit

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(
        private val onProfileEditBirthClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {
    companion object {
        /**
         * This is the starting value of lastSelectedPosition, and no row compares equal to it, so
         * no row binds as selected before the first tap.
         */
        private const val NO_SELECTED_POSITION = -1
    }
    private var lastSelectedPosition = NO_SELECTED_POSITION
    private val items = mutableListOf<CharSequence>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        // The holder receives the text and a flag that is true only for the marked row; for
        // example, with lastSelectedPosition 2, only the row at position 2 binds as selected.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            // The click handler uses the position captured at bind time, so it reports the index
            // the row had when it was last bound.
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both the new row and the old row are rebound, so the selection mark moves from one to the
     * other without redrawing the rest of the list.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
