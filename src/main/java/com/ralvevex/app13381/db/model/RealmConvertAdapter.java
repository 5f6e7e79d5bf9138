/*
 * Converts a model type T to and from its Realm object form for the RealmUtils helpers.
 */
package com.ralvevex.app13381.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

public interface RealmConvertAdapter<T> {
    T fromRealm(RealmObject object);

    RealmObject toRealmObject(Realm realm, T object);
}
