package com.ralvevex.app13381.model.addon

/**
 * TABS shows every tab of the page; ONE_PAGE shows only the first tab, without the tab bar.
 */
enum class PageType {
    TABS, ONE_PAGE
}
