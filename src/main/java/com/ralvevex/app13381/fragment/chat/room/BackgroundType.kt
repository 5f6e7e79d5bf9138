/*
 * Names four background kinds: a single one, or top, middle and bottom.
 */
package com.ralvevex.app13381.fragment.chat.room

enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
