/*
 * Builds the opening chat message for a product. The text is the product name, the formatted
 * price, a line break and the description. If the product has a first file, that file is turned
 * into a ServerAttachment whose fields depend on its attachment type.
 */
package com.ralvevex.app13381.fragment.shop.productdetails

import android.content.Context

import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.ChatInitialMessage
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13381.model.shop.productdetails.product.firstFile
import com.ralvevex.app13381.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    fun build(context: Context, product: ProductModel, currentFormattedPrice: String): ChatInitialMessage {
        val productName = product.name

        // The text is the name and price, then the platform line separator, then
        // simpleDescription(). When simpleDescription() is null, the NO_DESCRIPTION string
        // resource is used instead, so "Mug 9.99" is followed by either the description or that
        // fallback text.
        val messageData = "$productName $currentFormattedPrice${System.getProperty("line.separator")}${product.simpleDescription()
                ?: context.getString(R.string.NO_DESCRIPTION)}"
        val chatMessage = ChatInitialMessage(messageData)

        val firstFile = product.firstFile()
        firstFile?.let {
            val attachment = ServerAttachment().apply {
                val attachmentType = it.typeOfAttachment()
                type = attachmentType
                // IMAGE and VIDEO get a display name made from the product name plus ".jpg" or
                // ".mp4". Any type other than IMAGE, VIDEO or YOUTUBE throws
                // IllegalArgumentException, which aborts build().
                when (attachmentType) {
                    ServerAttachmentType.IMAGE -> {
                        fileName = it.imageName
                        displayName = "$productName.jpg"
                    }
                    ServerAttachmentType.VIDEO -> {
                        displayName = "$productName.mp4"
                        thumbnail = it.imageName
                        fileName = it.videoName
                    }
                    // For YOUTUBE, fileName holds the file's url, the display name is videoName,
                    // and only this branch copies mediaSize.
                    ServerAttachmentType.YOUTUBE -> {
                        displayName = it.videoName
                        fileName = it.url
                        thumbnail = it.imageName
                        mediaSize = it.mediaSize
                    }
                    else -> throw IllegalArgumentException()
                }
            }
            // This is only reached when firstFile() is non-null; without a file, the message
            // carries text only.
            chatMessage.attachment = attachment
        }
        return chatMessage
    }
}
