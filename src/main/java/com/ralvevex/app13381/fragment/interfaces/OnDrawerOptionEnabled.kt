/*
 * A single query an implementer answers: whether the drawer is enabled.
 */
package com.ralvevex.app13381.fragment.interfaces

interface OnDrawerOptionEnabled {
    fun isDrawerEnabled(): Boolean
}
