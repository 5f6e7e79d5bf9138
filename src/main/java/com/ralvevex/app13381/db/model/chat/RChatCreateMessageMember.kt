package com.ralvevex.app13381.db.model.chat

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.chat.Member
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm copy of a message's addressed member, kept as JSON. Must be created inside a write
 * transaction.
 */
open class RChatCreateMessageMember(var json: String? = null) : RealmObject(), RealmConvertAdapter<Member> {

    override fun toRealmObject(realm: Realm, model: Member?): RealmObject? = model?.let {
        realm.createObject(RChatCreateMessageMember::class.java).apply { json = realmGson.toJson(it) }
    }

    override fun fromRealm(model: RealmObject?): Member? =
        (model as? RChatCreateMessageMember)?.json?.let { realmGson.fromJson(it, Member::class.java) }
}
