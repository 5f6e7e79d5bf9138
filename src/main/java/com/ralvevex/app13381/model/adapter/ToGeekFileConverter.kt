package com.ralvevex.app13381.model.adapter

import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.file.geekFile.GeekFile
import com.ralvevex.app13381.model.serverattachment.ServerAttachment

/**
 * Server attachments as gallery files: an image's file is the image; a video's file is the video
 * and its thumbnail the image; a hosted video's file is its link.
 */
class ToGeekFileConverter {

    fun convert(attachments: List<ServerAttachment>?): ArrayList<GeekFile> =
        attachments.orEmpty().mapTo(ArrayList()) {
            when (it.type) {
                ServerAttachmentType.IMAGE -> GeekFile(it.type, imageName = it.fileName, mediaSize = it.mediaSize)
                ServerAttachmentType.VIDEO -> GeekFile(it.type, imageName = it.thumbnail, videoName = it.fileName, mediaSize = it.mediaSize)
                ServerAttachmentType.YOUTUBE, ServerAttachmentType.YOUKU ->
                    GeekFile(it.type, imageName = it.thumbnail, videoName = it.displayName, url = it.fileName, mediaSize = it.mediaSize)
                else -> GeekFile(it.type, url = it.fileName)
            }
        }
}
