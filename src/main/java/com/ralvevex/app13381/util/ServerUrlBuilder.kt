/*
 * Builds full upload URLs by appending a per-kind folder and the given name to the configured
 * server base URL; a null name gives null.
 */
package com.ralvevex.app13381.util

private val BASE_URL = com.ralvevex.app13381.Configuration.SERVER_API_URL

fun imageUrl(imageName: String?): String? {
    return if (imageName != null) "${BASE_URL}uploads/images/$imageName" else null
}

fun videoUrl(videoName: String?): String? {
    return if (videoName != null) "${BASE_URL}uploads/videos/$videoName" else null
}

/**
 * Extension form, called as name.audioUrl(); a null receiver also gives null.
 */
fun String?.audioUrl(): String? {
    return if (this != null) "${BASE_URL}uploads/sounds/$this" else null
}

fun String?.fileUrl(): String? {
    return if (this != null) "${BASE_URL}uploads/files/$this" else null
}
