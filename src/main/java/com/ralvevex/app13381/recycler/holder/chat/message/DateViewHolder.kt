/*
 * Shows a chat date row by turning the DateItem's date into a Joda LocalDateTime and writing its
 * formatted date into chat_date.
 */
package com.ralvevex.app13381.recycler.holder.chat.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.DateItem
import com.ralvevex.app13381.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate = itemView.findViewById<TextView>(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // fromDateFields takes the fields of the date, so the day shown follows the default time
        // zone.
        val time = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = time.getDefaultDateWithDefaultLocale()
    }

}
