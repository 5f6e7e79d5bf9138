package com.ralvevex.app13381.util

import android.net.Uri
import android.text.Html

/**
 * The page's Open Graph preview: og:title, og:description, og:image and og:url, each null when the
 * page has no such tag.
 */
data class OgTags(val title: String?, val description: String?, val image: String?, val url: String?)

private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
private val PROPERTY = Regex("(?:property|name)\\s*=\\s*[\"']og:([a-z_]+)[\"']", RegexOption.IGNORE_CASE)
private val CONTENT = Regex("content\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE)

/**
 * Reads the og: meta tags of an HTML page; attributes may come in any order, and the first tag of
 * each property wins.
 */
fun parseHtmlForOgTags(html: String): OgTags {
    val tags = mutableMapOf<String, String>()
    META_TAG.findAll(html).forEach { meta ->
        val property = PROPERTY.find(meta.value)?.groupValues?.get(1)?.lowercase() ?: return@forEach
        val content = CONTENT.find(meta.value)?.groupValues?.let { it[1].ifEmpty { it[2] } } ?: return@forEach
        @Suppress("DEPRECATION")
        tags.getOrPut(property) { Html.fromHtml(content).toString() }
    }
    return OgTags(tags["title"], tags["description"], tags["image"], tags["url"])
}

/**
 * The value of key in "a=1&b=2" style parameters (a URL fragment or query), or null.
 */
fun findParameterByKey(parameters: String, key: String): String? =
        parameters.split("&").map { it.split("=", limit = 2) }.firstOrNull { it[0] == key }?.getOrNull(1)?.let { Uri.decode(it) }
