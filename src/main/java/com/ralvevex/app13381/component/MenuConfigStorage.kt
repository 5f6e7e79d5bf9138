/*
 * Contract for storing a MenuConfig and looking up its navigation items: an item id by menu type,
 * which may be null, and an item title by type or by id.
 */
package com.ralvevex.app13381.component

import com.ralvevex.app13381.model.settings.NavigationItem
import com.ralvevex.app13381.model.settings.menu.MenuConfig

interface MenuConfigStorage {
    fun store(menuConfig: MenuConfig)
    val isValid: Boolean
    val menuConfig: MenuConfig
    val navigationItems: List<NavigationItem>
    fun disposeCache()
    fun findNavigationItemId(type: NavigationItem.MenuType): Int?
    fun findNavigationItemTitleByType(type: NavigationItem.MenuType): String
    fun findNavigationItemTitleById(itemId: Int): String
}
