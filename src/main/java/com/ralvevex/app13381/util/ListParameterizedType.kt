package com.ralvevex.app13381.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for a runtime class, so Gson can read a JSON array into a list of that class.
 */
class ListParameterizedType(private val type: Type) : ParameterizedType {

    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
