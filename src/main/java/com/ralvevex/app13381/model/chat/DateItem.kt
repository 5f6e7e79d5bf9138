/*
 * Date header row of the chat list, with a nullable, mutable date.
 */
package com.ralvevex.app13381.model.chat

import java.util.Date

data class DateItem(var date: Date? = null) : ListItem {
    override val type: Int
        get() = 0
}
