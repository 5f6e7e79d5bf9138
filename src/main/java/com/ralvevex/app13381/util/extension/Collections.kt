package com.ralvevex.app13381.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?): Boolean = collection.isEmptyOrNullCollection()

fun notNullNorEmpty(collection: Collection<*>?): Boolean = !collection.isEmptyOrNullCollection()

/**
 * The collection itself when it has items, otherwise null.
 */
fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = takeIf { !it.isEmptyOrNullCollection() }

@JvmName("takeIfNotNullNorEmptyOf")
fun <T : Collection<*>> takeIfNotNullNorEmpty(collection: T?): T? = collection.takeIfNotNullNorEmpty()

/**
 * A copy ordered by ascending value; equal values keep their map order.
 */
fun <K, V : Comparable<V>> HashMap<K, V>.sortHashMapByValue(): HashMap<K, V> =
        entries.sortedBy { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }
