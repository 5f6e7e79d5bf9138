package com.ralvevex.app13381.model.settings

/**
 * A popup the admin set up, shown when the user opens the section menuType.
 */
data class AppPopup(val id: Int = 0,
                    val title: String? = null,
                    val text: String? = null,
                    val imageName: String? = null,
                    val menuType: NavigationItem.MenuType? = null)
