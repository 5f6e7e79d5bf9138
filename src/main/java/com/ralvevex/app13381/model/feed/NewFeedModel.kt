/*
 * Mutable body of a new post: text, attachments and link preview, all optional.
 */
package com.ralvevex.app13381.model.feed

import com.ralvevex.app13381.model.OpenGraph
import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * Body of a new post.
 */
class NewFeedModel {
    var description: String? = null
    var attachments: List<ServerAttachment>? = null
    var openGraph: OpenGraph? = null
}
