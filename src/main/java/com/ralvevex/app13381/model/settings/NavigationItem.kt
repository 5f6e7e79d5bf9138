package com.ralvevex.app13381.model.settings

/**
 * A section of the side menu: its kind, its id on the server and its title.
 */
data class NavigationItem(val type: MenuType, val itemId: Int, val name: String) {

    val menuType: MenuType
        get() = type

    val id: Int
        get() = itemId

    val title: String
        get() = name

    /**
     * The drawer icon arrays are indexed by ordinal, so the order counts.
     */
    enum class MenuType {
        FEED, SHOP, MY_ACCOUNT, ABOUT, GALLERY, CHAT, MY_SETTINGS, BOOKING, EVENTS, TOURS, ADDONS
    }
}
