package com.ralvevex.app13381.model.chat

/**
 * A row of the chat room: type 0 is a date header (DateItem), type 1 a message (ChatMessage).
 */
interface ListItem {
    val type: Int
}
