/*
 * Contract for storing values grouped under a relation key; implementations must be closed after
 * use.
 */
package com.ralvevex.app13381.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {
    fun toValuesList(relationKey: K) : List<V>
    fun add(relationKey: K, relationItem: V)
    fun update(relationItem: V)
    fun remove(relationItem: V)
}
