/*
 * Fills a notification row from its model. The avatar comes from the image downloader held by the
 * menu controller, or from a local placeholder when the model gives no avatar name. The name,
 * action text and relative action time are set as text.
 */
package com.ralvevex.app13381.recycler.holder.notification

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13381.model.account.mynotoficationmodel.fullName
import com.ralvevex.app13381.util.getRelativeTime

import de.hdodenhof.circleimageview.CircleImageView

class ProfileNotificationViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val userAvatarView = root.findViewById(R.id.profile_user_avatar) as CircleImageView
    private val userFullNameView = root.findViewById(R.id.profile_user_full_name) as TextView
    private val actionDescriptionView = root.findViewById(R.id.profile_action_description) as TextView
    private val actionTimeView = root.findViewById(R.id.profile_action_time) as TextView

    fun bind(model: MyNotificationModel) {
        val userAvatarName = model.userAvatarName
        // Null and empty names both take the placeholder branch, so the !! below only ever sees a
        // non-empty value.
        if (userAvatarName.isNullOrEmpty().not()) {
            menuController.imageDownloader.downloadArtyGeekImage(userAvatarView, userAvatarName!!, R.drawable.image_placeholder)
        } else {
            // Setting the placeholder here also replaces any avatar left from an earlier row when
            // the holder is recycled.
            userAvatarView.setImageResource(R.drawable.placeholder_user_image)
        }
        userFullNameView.text = model.fullName()
        actionDescriptionView.text = model.action
        actionTimeView.text = model.actionTime.getRelativeTime()
    }
}
