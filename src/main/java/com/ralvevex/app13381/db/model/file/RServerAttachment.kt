package com.ralvevex.app13381.db.model.file

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.serverattachment.ServerAttachment
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm copy of a message attachment, kept as JSON. Must be created inside a write transaction.
 */
open class RServerAttachment(var json: String? = null) : RealmObject(), RealmConvertAdapter<ServerAttachment> {

    override fun toRealmObject(realm: Realm, model: ServerAttachment?): RealmObject? = model?.let {
        realm.createObject(RServerAttachment::class.java).apply { json = realmGson.toJson(it) }
    }

    override fun fromRealm(model: RealmObject?): ServerAttachment? =
        (model as? RServerAttachment)?.json?.let { realmGson.fromJson(it, ServerAttachment::class.java) }
}
