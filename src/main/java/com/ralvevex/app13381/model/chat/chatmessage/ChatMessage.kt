package com.ralvevex.app13381.model.chat.chatmessage

import android.os.Parcelable
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.chat.ListItem
import com.ralvevex.app13381.model.chat.Member
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import com.ralvevex.app13381.model.file.attachmentmodel.AttachmentModel
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A chat message. randomId is made by the sending device and identifies a message before the
 * server gives it an id. createdOn is in epoch millis.
 */
@Parcelize
data class ChatMessage(val id: Int,
                       val createdOn: Long,
                       val isOwn: Boolean,
                       var status: MessageStatus,
                       val owner: ChatMember,
                       val messageType: MessageType?,
                       val conversationId: String?,
                       val randomId: String,
                       var body: String?,
                       val location: Location?,
                       val attachments: List<ServerAttachment>?,
                       val members: List<Member>?) : ListItem, Parcelable {

    /**
     * The local file of a message still being uploaded; shown in its preview, never sent.
     */
    @IgnoredOnParcel
    @Transient
    var attachmentModel: AttachmentModel? = null

    override val type: Int
        get() = 1

    /**
     * A message of mine that is being sent now, with no server id yet.
     */
    constructor(sending: Boolean,
                sendingStatus: MessageStatus,
                sender: ChatMember,
                messageType: MessageType,
                conversationId: String,
                randomId: String,
                body: String?,
                location: Location?,
                attachments: List<ServerAttachment>?,
                members: List<Member>?)
            : this(0, System.currentTimeMillis(), sending, sendingStatus, sender, messageType, conversationId, randomId,
            body, location, attachments, members)

    /**
     * The local preview of a message whose attachment is still uploading.
     */
    constructor(createdOn: Long,
                isMine: Boolean,
                status: MessageStatus,
                owner: ChatMember,
                type: MessageType,
                conversationId: String,
                uuid: String,
                body: String?,
                location: Location?,
                members: List<Member>?,
                attachmentModel: AttachmentModel?)
            : this(0, createdOn, isMine, status, owner, type, conversationId, uuid, body, location, null, members) {
        this.attachmentModel = attachmentModel
    }
}

fun ChatMessage.getFirstAttachment(): ServerAttachment? = attachments?.firstOrNull()

fun ChatMessage.hasOnlyOneAttachment(): Boolean = attachments?.size == 1
