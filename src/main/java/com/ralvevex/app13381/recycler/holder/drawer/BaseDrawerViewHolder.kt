/*
 * Base RecyclerView holder for a drawer row. bind writes the item title, lets
 * showNotificationBadgeIfNeed decide the badge from the subclass's backgroundColor and textColor,
 * and sends row clicks to the item's onClickedListener. Subclasses pick the two colors and may
 * extend bind.
 */
package com.ralvevex.app13381.recycler.holder.drawer

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.view.NotificationBadgeView

abstract class BaseDrawerViewHolder(itemView: View, protected val brandColor: Int) : RecyclerView.ViewHolder(itemView) {

    private val drawerItemView: TextView = itemView.findViewById(R.id.item_text)
    private val notificationBadgeView: NotificationBadgeView = itemView.findViewById(R.id.notification_badge_view)

    abstract val backgroundColor: Int
    abstract val textColor: Int

    open fun bind(drawerItem: DrawerItem) {
        val backgroundColor = backgroundColor
        val textColor = textColor
        // The row's background color is passed as the badge fill, so the badge reuses the row's
        // color pair.
        showNotificationBadgeIfNeed(drawerItem, backgroundColor, textColor, notificationBadgeView)
        drawerItemView.text = drawerItem.title

        itemView.setOnClickListener(object : View.OnClickListener {
            // Setting the listener on every bind replaces the one left by the item this recycled
            // view showed before.
            override fun onClick(view: View?) = drawerItem.onClickedListener.run()
        })
    }

}
