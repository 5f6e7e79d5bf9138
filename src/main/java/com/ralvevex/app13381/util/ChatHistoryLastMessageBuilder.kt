/*
 * Produces the preview line for a conversation's last message. It returns the message body when it
 * has one. Otherwise it builds a summary from the attachment kinds, or a location label when there
 * are no attachments. Attachments are counted per type and ordered with sortHashMapByValue, and
 * each type present adds its resource string once.
 */
package com.ralvevex.app13381.util

import android.content.Context
import com.ralvevex.app13381.R
import com.ralvevex.app13381.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13381.model.file.ServerAttachmentType
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import com.ralvevex.app13381.util.extension.sortHashMapByValue

/**
 * Get last message from chat history
 */
fun getLastMessageChatHistory(model: ChatConversationModel, context: Context): String {
    // A non-empty body is returned verbatim, and a null or empty body falls through to the
    // attachment summary.
    return if (model.lastMessage?.body.isNullOrEmpty())
        getLastMessageString(model, context)
    else
        model.lastMessage!!.body!!
}

private fun getLastMessageString(model: ChatConversationModel, context: Context): String {
    val attachmentResult = StringBuilder()
    val lastMessage = model.lastMessage!!
    val attachmentsMessage = getAttachmentsMessage(lastMessage.attachments!!)

    // Each type present adds its label once, whatever its count. Labels are joined with no
    // separator, in the order the sorted map yields. Type values outside the four listed add
    // nothing.
    if (attachmentsMessage.entries.size > 0) {
        attachmentsMessage.entries.forEach {
            when (it.key) {
                ServerAttachmentType.IMAGE.value -> attachmentResult.append(context.getString(R.string.ATTACHMENT_IMAGE))
                ServerAttachmentType.VIDEO.value -> attachmentResult.append(context.getString(R.string.ATTACHMENT_VIDEO))
                ServerAttachmentType.AUDIO.value -> attachmentResult.append(context.getString(R.string.ATTACHMENT_AUDIO))
                ServerAttachmentType.FILE.value -> attachmentResult.append(context.getString(R.string.ATTACHMENT_FILE))
            }
        }
    } else {
        // The location label is used only when the message has no attachments at all.
        if (lastMessage.location != null) {
            attachmentResult.append(context.getString(R.string.LOCATION))
        }
    }

    return attachmentResult.toString()
}

/**
 * Counts attachments per type value. For example, [IMAGE, IMAGE, FILE] gives {IMAGE.value=2,
 * FILE.value=1}, and this map is then reordered by sortHashMapByValue.
 */
private fun getAttachmentsMessage(attachments: List<ServerAttachment>): HashMap<Int, Int> {
    val attachmentMap = HashMap<Int, Int>()

    attachments.forEach {
        if (attachmentMap.containsKey(it.type.value)) {
            val value = attachmentMap[it.type.value]!!.toInt()
            attachmentMap[it.type.value] = value + 1
        } else {
            attachmentMap[it.type.value] = 1
        }
    }

    return attachmentMap.sortHashMapByValue()
}
