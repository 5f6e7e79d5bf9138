package com.ralvevex.app13381.model.addon

/**
 * A link button of a page section.
 */
data class ButtonsItem(val name: String?, val url: String?)
