package com.ralvevex.app13381.model.file

/**
 * Kind of an uploaded or hosted file; value is its numeric code.
 */
enum class ServerAttachmentType(val value: Int) {
    IMAGE(0), VIDEO(1), AUDIO(2), FILE(3), YOUTUBE(4), YOUKU(5)
}
