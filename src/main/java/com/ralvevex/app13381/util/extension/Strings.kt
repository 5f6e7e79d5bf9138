package com.ralvevex.app13381.util.extension

import android.net.Uri
import java.io.File

/**
 * The string itself when it is neither null nor empty, otherwise null.
 */
fun String?.takeIfNotNullNorEmpty(): String? = takeIf { !it.isNullOrEmpty() }

@JvmName("takeIfNotNullNorEmptyOf")
fun takeIfNotNullNorEmpty(text: String?): String? = text.takeIfNotNullNorEmpty()

/**
 * True when there is some text other than blanks.
 */
fun String?.isValid(): Boolean = !isNullOrBlank()

/**
 * Reads the string as a local file path.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
