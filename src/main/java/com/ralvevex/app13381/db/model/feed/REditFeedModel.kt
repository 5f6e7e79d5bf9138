package com.ralvevex.app13381.db.model.feed

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.feed.EditFeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited feed waiting for the news feed to show the change, keyed by the feed's id; the edit
 * itself is kept as JSON.
 */
open class REditFeedModel(var id: Int = 0, var json: String? = null) : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    override fun toRealmObject(realm: Realm, model: EditFeedModel?): RealmObject? = model?.let {
        realm.createObject(REditFeedModel::class.java).apply {
            id = it.id
            json = realmGson.toJson(it)
        }
    }

    override fun fromRealm(model: RealmObject?): EditFeedModel? =
        (model as? REditFeedModel)?.json?.let { realmGson.fromJson(it, EditFeedModel::class.java) }
}
