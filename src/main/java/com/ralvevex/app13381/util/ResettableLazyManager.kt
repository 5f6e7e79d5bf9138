/*
 * Holds the delegates read since the last reset. reset resets each of them and then empties the
 * list, and each delegate registers itself again on its next read.
 */
package com.ralvevex.app13381.util

import java.util.LinkedList

class ResettableLazyManager {
    val managedDelegates: LinkedList<Resettable> = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) { managedDelegates.add(managed) }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach(Resettable::reset)
            managedDelegates.clear()
        }
    }
}
