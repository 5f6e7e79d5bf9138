package com.ralvevex.app13381.model.addon

/**
 * Body of POST AppPage/Email: the chosen sections are sent to this address.
 */
data class PageEmailModel(val email: String, val sectionIds: List<Int>)
