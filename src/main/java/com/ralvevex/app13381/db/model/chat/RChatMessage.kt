/*
 * Converts a chat message between the app model ChatMessage and its Realm row in both directions.
 * toRealmObject creates a new managed row, copies the plain fields and hands owner, location,
 * attachments and members to their own converters. fromRealm rebuilds the model, turning the
 * stored ints back into the status and type enums. Both methods are called on any instance as an
 * adapter; the receiver's own fields are never read.
 */
package com.ralvevex.app13381.db.model.chat

import com.ralvevex.app13381.db.RealmUtils
import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.file.RServerAttachment
import com.ralvevex.app13381.model.chat.MessageStatus
import com.ralvevex.app13381.model.chat.MessageType
import com.ralvevex.app13381.model.chat.chatmessage.ChatMessage
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

/**
 * The status and messageType fields hold the enums' int values (statusValue and value), so they
 * round-trip only through MessageStatus.fromValue and MessageType.fromValue.
 */
open class RChatMessage(
    var id: Int = 0,
    var createdOn: Long = 0,
    var isOwn: Boolean = false,
    var status: Int = 0,
    var rOwner: RChatMember? = null,
    var messageType: Int = 0,
    var conversationId: String? = null,
    var randomId: String? = null,
    var body: String? = null,
    var rLocation: RLocation? = null
) : RealmObject(), RealmConvertAdapter<ChatMessage> {

    /**
     * Both lists are filled by RealmUtils.fillRealmList when saving, and fromRealm needs both to
     * be non-null.
     */
    var attachments: RealmList<RServerAttachment>? = null
    var members: RealmList<RChatCreateMessageMember>? = null

    /**
     * Returns null for a null model. realm.createObject has to run inside an open Realm write
     * transaction.
     */
    override fun toRealmObject(realm: Realm, model: ChatMessage?): RChatMessage? {
        return model?.let {
            val rChatMessage = realm.createObject(RChatMessage::class.java)
            rChatMessage.id = it.id
            rChatMessage.createdOn = it.createdOn
            rChatMessage.isOwn = it.isOwn
            rChatMessage.status = it.status.statusValue
            rChatMessage.rOwner = RChatMember().toRealmObject(realm, model.owner) as RChatMember
            // A null messageType on the model makes this throw.
            rChatMessage.messageType = it.messageType!!.value
            rChatMessage.conversationId = it.conversationId
            rChatMessage.randomId = it.randomId
            rChatMessage.body = it.body
            rChatMessage.rLocation = RLocation().toRealmObject(realm, it.location)
            RealmUtils.fillRealmList(realm, rChatMessage.attachments, model.attachments, RServerAttachment())
            RealmUtils.fillRealmList(realm, rChatMessage.members, model.members, RChatCreateMessageMember())
            return rChatMessage
        }
    }

    /**
     * Returns null when the argument is not an RChatMessage, because of the safe cast. A missing
     * owner, randomId, attachments or members list makes one of the non-null assertions throw.
     */
    override fun fromRealm(model: RealmObject?): ChatMessage? {
        return (model as? RChatMessage)?.let {
            val id = it.id
            val createdOn = it.createdOn
            val isOwn = it.isOwn
            val status = MessageStatus.fromValue(it.status)
            val owner = it.rOwner?.fromRealm(it.rOwner)!!
            val messageType = MessageType.fromValue(it.messageType)
            val conversationId = it.conversationId
            val randomId = it.randomId!!
            val body = it.body
            val location = it.rLocation?.fromRealm(it.rLocation)
            val attachments = RealmUtils.createListFromRealmList(it.attachments!!, RServerAttachment())
            val members = RealmUtils.createListFromRealmList(it.members!!, RChatCreateMessageMember())

            return@let ChatMessage(id, createdOn, isOwn, status, owner, messageType, conversationId, randomId, body, location, attachments, members)
        }
    }
}
