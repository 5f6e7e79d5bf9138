package com.ralvevex.app13381.model.chat

enum class MessageType(val value: Int) {
    SIMPLE(0), LOCATION(1);

    companion object {
        /** Throws NoSuchElementException for a value no type has. */
        fun fromValue(value: Int): MessageType = values().first { it.value == value }
    }
}
