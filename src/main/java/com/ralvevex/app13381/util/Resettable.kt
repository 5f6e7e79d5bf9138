/*
 * Marks objects that can throw away cached state; ResettableLazyManager calls reset on each one
 * registered with it.
 */
package com.ralvevex.app13381.util

interface Resettable {
    fun reset()
}
