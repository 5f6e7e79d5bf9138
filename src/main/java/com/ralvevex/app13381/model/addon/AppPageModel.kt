package com.ralvevex.app13381.model.addon

/**
 * An add-on page (GET AppPage/Config): its tabs, how they are shown and whether sections may be
 * shared by e-mail.
 */
data class AppPageModel(val viewType: PageType, val tabs: List<TabsItem>, val shareByEmail: Boolean)
