package com.ralvevex.app13381.db.model.chat

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.chat.chatmember.ChatMember
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm copy of a message owner, kept as JSON. Must be created inside a write transaction.
 */
open class RChatMember(var json: String? = null) : RealmObject(), RealmConvertAdapter<ChatMember> {

    override fun toRealmObject(realm: Realm, model: ChatMember?): RealmObject? = model?.let {
        realm.createObject(RChatMember::class.java).apply { json = realmGson.toJson(it) }
    }

    override fun fromRealm(model: RealmObject?): ChatMember? =
        (model as? RChatMember)?.json?.let { realmGson.fromJson(it, ChatMember::class.java) }
}
