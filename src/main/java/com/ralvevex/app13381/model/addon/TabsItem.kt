package com.ralvevex.app13381.model.addon

/**
 * One tab of an add-on page: its id and optional name.
 */
data class TabsItem(val id: Int, val name: String?)
