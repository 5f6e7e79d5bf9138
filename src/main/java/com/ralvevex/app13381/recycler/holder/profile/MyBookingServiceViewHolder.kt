/*
 * Fills one row of a booking's service list with the name plus duration, the formatted price, the
 * weekday date of the start, and a time range from start to end, leaving all formatting to shared
 * util functions.
 */
package com.ralvevex.app13381.recycler.holder.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.history.appointment.AppointmentService
import com.ralvevex.app13381.util.formatPrice
import com.ralvevex.app13381.util.getBookingConfirmServiceTime
import com.ralvevex.app13381.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration: TextView = root.findViewById(R.id.service_name_with_duration)
    private val servicePrice: TextView = root.findViewById(R.id.service_price)
    private val serviceTimeDay: TextView = root.findViewById(R.id.service_time_day)
    private val serviceTimeHour: TextView = root.findViewById(R.id.service_time_hour)

    fun bindModel(model: AppointmentService) {
        val string = serviceNameWithDuration.resources.getString(R.string.MIN)
        // The unit string follows the duration with no space, e.g. name Cut and duration 30 give
        // "Cut, 30" followed directly by the MIN text.
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$string"
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        serviceTimeDay.text = getWeekDate(model.startDate)
        // Start and end both go to one helper that builds the hour text for this row.
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }

}
