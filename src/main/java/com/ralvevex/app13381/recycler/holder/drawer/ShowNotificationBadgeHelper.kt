/*
 * Decides a drawer row's notification badge: it is made visible only for CHAT items with a counter
 * above zero, and only then gets its count and colors. For example, a CHAT item with counter 0, or
 * a non-chat item with counter 5, leaves the badge hidden.
 */
package com.ralvevex.app13381.recycler.holder.drawer

import com.ralvevex.app13381.model.DrawerItem
import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.util.extension.android.isVisible
import com.ralvevex.app13381.util.extension.android.visibleIf
import com.ralvevex.app13381.view.NotificationBadgeView

fun showNotificationBadgeIfNeed(item: DrawerItem, brandColor: Int, textColor: Int,
    notificationBadgeView: NotificationBadgeView) {
    val counter = item.counter

    notificationBadgeView.visibleIf(item.type == NavigationItem.MenuType.CHAT && counter > 0)

    // Reading the visibility back ties the setters to the same condition, so a hidden badge keeps
    // whatever values it had.
    if (notificationBadgeView.isVisible()) {
        notificationBadgeView.setNotificationCount(counter)
        notificationBadgeView.setBadgeColor(brandColor)
        notificationBadgeView.setTextColor(textColor)
    }
}
