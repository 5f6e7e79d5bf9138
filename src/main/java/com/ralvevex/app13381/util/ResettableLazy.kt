/*
 * Works as a property delegate that computes its value lazily and can forget it. The first read
 * runs init and registers the delegate with the manager. reset installs a fresh lazy, so the next
 * read computes the value again and registers again.
 */
package com.ralvevex.app13381.util

import kotlin.reflect.KProperty

class ResettableLazy<PROPTYPE>(val manager: ResettableLazyManager, val init: () -> PROPTYPE) : Resettable {
    @Volatile var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = lazyHolder.value

    override fun reset() {
        lazyHolder = makeInitBlock()
    }

    fun makeInitBlock() = lazy {
        manager.register(this)
        init()
    }
}

fun <PROPTYPE> resettableLazy(manager: ResettableLazyManager, init: () -> PROPTYPE) = ResettableLazy(manager, init)
