/*
 * Maps an edited feed entry to JSON through Gson's SerializedName keys, holding text, description,
 * a title flag kept as a string, server attachments and an OpenGraph preview.
 */
package com.ralvevex.app13381.model.feed

import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers that omit arguments get id 1 and null for every other field.
 */
data class EditFeedModel(@SerializedName("id") var id: Int = 1,
                         @SerializedName("text") val text: String? = null,
                         @SerializedName("description") var description: String? = null,
                         @SerializedName("isWithTitle") val isWithTitle: String? = null,
                         @SerializedName("attachments") var attachments: MutableList<ServerAttachment>? = null,
                         @SerializedName("openGraph") var openGraph: OpenGraph? = null)
