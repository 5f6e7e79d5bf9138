/*
 * Holds a checked flag and an integer section id as one immutable value.
 */
package com.ralvevex.app13381.model.eventbus

data class AddSectionToShareListEvent(
        val isChecked: Boolean,
        val sectionId: Int
)
