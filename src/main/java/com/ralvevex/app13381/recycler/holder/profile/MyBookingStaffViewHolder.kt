/*
 * Shows one staff member of a booking as a round photo, loaded through the controller's image
 * downloader, plus name and comment text.
 */
package com.ralvevex.app13381.recycler.holder.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.history.appointment.AppointmentStaff
import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View, private val menuController: MenuController) :
    RecyclerView.ViewHolder(root) {

    private val staffImage: CircleImageView = root.findViewById(R.id.staff_image)
    private val staffUserName: TextView = root.findViewById(R.id.staff_user_name)
    private val staffComment: TextView = root.findViewById(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff) {
        // The placeholder drawable is passed along with the image name, so what is shown until or
        // instead of the photo is left to imageDownloader; the text fields are set right after
        // this call.
        menuController.imageDownloader.downloadArtyGeekImage(
            staffImage,
            model.imageName,
            R.drawable.image_placeholder
        )
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
