package com.ralvevex.app13381.db.model.feed

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.feed.FeedModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * A newly posted feed waiting for the news feed to pick it up. id is the feed's id, the field
 * IncomingFeedRepository deletes by; the feed itself is kept as JSON.
 */
open class RFeedModel(var id: Int = 0, var json: String? = null) : RealmObject(), RealmConvertAdapter<FeedModel> {

    override fun toRealmObject(realm: Realm, model: FeedModel?): RealmObject? = model?.let {
        realm.createObject(RFeedModel::class.java).apply {
            id = it.id
            json = realmGson.toJson(it)
        }
    }

    override fun fromRealm(model: RealmObject?): FeedModel? =
        (model as? RFeedModel)?.json?.let { realmGson.fromJson(it, FeedModel::class.java) }
}
