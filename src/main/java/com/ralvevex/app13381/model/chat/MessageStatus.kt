package com.ralvevex.app13381.model.chat

enum class MessageStatus(val statusValue: Int) {
    NOT_SENT(0), SENT(1), SEEN(2);

    companion object {
        /** Throws NoSuchElementException for a value no status has. */
        fun fromValue(value: Int): MessageStatus = values().first { it.statusValue == value }
    }
}
