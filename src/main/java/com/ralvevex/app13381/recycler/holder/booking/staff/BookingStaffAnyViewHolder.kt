/*
 * Row holder for the staff choice that carries no staff data; it only tints its image background
 * with the brand color.
 */
package com.ralvevex.app13381.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13381.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : 
        BaseBookingStaffViewHolder(root) {
            
    private val imageView: ImageView by view(R.id.image)
    
    /**
     * The tint is applied once when the holder is created, not on each bind.
     */
    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
