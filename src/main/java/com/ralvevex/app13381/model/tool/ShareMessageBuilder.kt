/*
 * Builds share texts by joining the given parts with newlines after dropping null or empty ones,
 * so a missing link or description leaves no blank line.
 */
package com.ralvevex.app13381.model.tool

import android.content.Context
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.event.Event
import com.ralvevex.app13381.model.settings.ShareConfig
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.simpleDescription

/**
 * Texts for the share intents: what is shared, one item a line, then the app's share link.
 */
object ShareMessageBuilder {

    /**
     * A null or empty description falls back to the NO_DESCRIPTION string; the closing link comes
     * from shareConfig.app.
     */
    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
        lines(event.name, event.description?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.NO_DESCRIPTION), shareConfig.app)

    /**
     * Gallery shares carry the app's label and the caller's link, which may be null and is then
     * left out.
     */
    fun createShareGalleryMessage(context: Context, appLink: String?): String =
        lines(context.applicationInfo.loadLabel(context.packageManager).toString(), appLink)

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, formattedPrice: String): String =
        lines("${product.name} $formattedPrice", product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION), shareConfig.app)

    private fun lines(vararg lines: String?): String = lines.filterNot { it.isNullOrEmpty() }.joinToString("\n")
}
