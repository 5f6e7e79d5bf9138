package com.ralvevex.app13381.model

import androidx.annotation.DrawableRes
import com.ralvevex.app13381.model.settings.NavigationItem

/**
 * One row of the side menu. A null menuType and -1 ids mark a row that is not a navigation item
 * (back to admin). counter is the unread badge and is updated in place.
 */
class DrawerItem(@DrawableRes icon: Int?,
                 val title: String?,
                 menuType: NavigationItem.MenuType?,
                 val menuItemId: Int,
                 unreadCount: Int,
                 runnable: Runnable) {
    @DrawableRes
    val iconId: Int? = icon
    val type: NavigationItem.MenuType? = menuType
    var counter: Int = unreadCount
    val onClickedListener: Runnable = runnable
}
