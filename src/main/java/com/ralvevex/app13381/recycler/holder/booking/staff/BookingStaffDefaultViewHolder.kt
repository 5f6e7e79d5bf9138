/*
 * Row holder for one staff member; bind first sets the selection marker through the base class,
 * then shows the staff photo or a fallback image, and the name.
 */
package com.ralvevex.app13381.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.booking.Staff
import com.ralvevex.app13381.util.extension.android.view

import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View, private val menuController: MenuController) : 
        BaseBookingStaffViewHolder(root) {

    private val imageView: CircleImageView by view(R.id.image)

    private val nameView: TextView by view(R.id.name)

    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        val image = staff.image
        // A null or empty image goes straight to the user placeholder, which also replaces a photo
        // left by a previous staff member on a reused view.
        if (!image.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, image,
                    R.drawable.image_placeholder)
        } else {
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }
        nameView.text = staff.name
    }
}
