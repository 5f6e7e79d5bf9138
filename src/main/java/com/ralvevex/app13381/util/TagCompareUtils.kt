/*
 * True when tagToCompare equals any given tag; false for none.
 */
package com.ralvevex.app13381.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    for (tag in tags) {
        if (tagToCompare == tag) {
            return true
        }
    }
    return false
}
