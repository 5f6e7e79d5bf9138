/*
 * Shows notification models as rows inflated from item_my_notification, each bound by a
 * ProfileNotificationViewHolder that shares the adapter's MenuController. setNotification replaces
 * the contents and triggers a full redraw, after which a row's position indexes directly into the
 * held list.
 */
package com.ralvevex.app13381.recycler.adapter.notification

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.activity.menu.MenuController
import com.ralvevex.app13381.model.account.mynotoficationmodel.MyNotificationModel
import com.ralvevex.app13381.recycler.holder.notification.ProfileNotificationViewHolder
import com.ralvevex.app13381.util.extension.android.inflate

class ProfileNotificationAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ProfileNotificationViewHolder>() {
    private val notifications = mutableListOf<MyNotificationModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileNotificationViewHolder {
        return ProfileNotificationViewHolder(parent.inflate(R.layout.item_my_notification), menuController)
    }

    override fun onBindViewHolder(holder: ProfileNotificationViewHolder, position: Int) {
        holder.bind(notifications[position])
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    /**
     * Null entries are dropped, so [a, null, b] gives two rows, with a at position 0 and b at
     * position 1. An empty or all-null list leaves the adapter with no rows.
     */
    fun setNotification(modelList: List<MyNotificationModel?>) {
        notifications.clear()
        notifications.addAll(modelList.filterNotNull())
        notifyDataSetChanged()
    }
}
