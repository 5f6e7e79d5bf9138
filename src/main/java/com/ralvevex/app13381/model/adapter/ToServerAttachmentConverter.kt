/*
 * Maps each gallery file to a server attachment by its type, reading the file name from whichever
 * field that type stores it in. A null list gives an empty one.
 */
package com.ralvevex.app13381.model.adapter

import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * Gallery files as server attachments, the reverse of ToGeekFileConverter.
 */
class ToServerAttachmentConverter {

    fun convert(files: List<GeekFile>?): ArrayList<ServerAttachment> =
        files.orEmpty().mapTo(ArrayList()) {
            // Types outside the listed ones keep only url and type, with no media size.
            when (it.type) {
                ServerAttachmentType.IMAGE -> ServerAttachment(fileName = it.imageName, type = it.type, mediaSize = it.mediaSize)
                ServerAttachmentType.VIDEO ->
                    ServerAttachment(fileName = it.videoName, thumbnail = it.imageName, type = it.type, mediaSize = it.mediaSize)
                // For hosted videos the link becomes the file name and videoName becomes the
                // display name.
                ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU -> ServerAttachment(fileName = it.url,
                    thumbnail = it.imageName, displayName = it.videoName, type = it.type, mediaSize = it.mediaSize)
                else -> ServerAttachment(fileName = it.url, type = it.type)
            }
        }
}
