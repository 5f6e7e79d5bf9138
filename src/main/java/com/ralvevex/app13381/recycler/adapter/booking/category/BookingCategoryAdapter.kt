/*
 * Shows booking categories in a RecyclerView and opens the booking services screen when a row is
 * tapped, passing that category's id and title. Each row's layout comes from the menu controller's
 * booking template. The list is filled only through setBookingCategories, which replaces all of
 * its contents and redraws every row.
 */
package com.ralvevex.app13381.recycler.adapter.booking.category

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.BookingCategory
import com.ralvevex.app13381.recycler.holder.booking.category.BookingCategoryViewHolder

class BookingCategoryAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BookingCategoryViewHolder>() {

    private val bookingCategories: MutableList<BookingCategory> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingCategoryViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The layout resource comes from the template, so the look of the rows follows the
        // template while the holder class stays the same.
        val view = inflater.inflate(menuController.bookingTemplate.getBookingCategoryLayoutRes(), parent, false)
        return BookingCategoryViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BookingCategoryViewHolder, position: Int) {
        holder.bind(bookingCategories[position])
        // The listener takes the category at the position given to this bind and sends its id and
        // title to navigation.
        holder.itemView.setOnClickListener {
            val clickedItem = bookingCategories[position]

            menuController.navigationController.
                    goBookingServices(clickedItem.id, clickedItem.title)
        }
    }

    override fun getItemCount(): Int {
        return bookingCategories.size
    }

    fun setBookingCategories(bookingCategories: List<BookingCategory>) {
        this.bookingCategories.clear()
        this.bookingCategories.addAll(bookingCategories)
        notifyDataSetChanged()
    }
}
