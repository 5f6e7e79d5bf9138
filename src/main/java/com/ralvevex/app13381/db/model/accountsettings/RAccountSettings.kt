package com.ralvevex.app13381.db.model.accountsettings

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.account.AccountSettings
import io.realm.Realm
import io.realm.RealmObject

/**
 * Realm copy of the device's AccountSettings, kept as JSON. Must be created inside a write
 * transaction.
 */
open class RAccountSettings(var json: String? = null) : RealmObject(), RealmConvertAdapter<AccountSettings> {

    override fun toRealmObject(realm: Realm, model: AccountSettings?): RealmObject? = model?.let {
        realm.createObject(RAccountSettings::class.java).apply { json = realmGson.toJson(it) }
    }

    override fun fromRealm(model: RealmObject?): AccountSettings? =
        (model as? RAccountSettings)?.json?.let { realmGson.fromJson(it, AccountSettings::class.java) }
}
