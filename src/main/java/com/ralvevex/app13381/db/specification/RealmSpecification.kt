/*
 * A specification that builds its own Realm query and returns the matching results of type T.
 */
package com.ralvevex.app13381.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T : RealmObject> : Specification {
    fun toRealmResults(realm: Realm) : RealmResults<T>
}
