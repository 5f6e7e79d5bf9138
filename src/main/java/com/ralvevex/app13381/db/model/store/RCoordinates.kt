/*
 * Stores a latitude and longitude pair as a Realm object and converts it to and from the plain
 * Coordinates model. Conversion into Realm creates a managed object in the given realm.
 */
package com.ralvevex.app13381.db.model.store

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates> {
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    /**
     * Null coordinates yield null. Otherwise createObject is called, which needs realm to be
     * inside a write transaction.
     */
    override fun toRealmObject(realm: Realm, coordinates: Coordinates?): RealmObject? =
            coordinates?.let {
                realm.createObject(RCoordinates::class.java).apply {
                    this.latitude = it.latitude
                    this.longitude = it.longitude
                }
            }

    /**
     * Null, or any object that is not an RCoordinates, maps to null.
     */
    override fun fromRealm(realmObject: RealmObject?): Coordinates? =
            (realmObject as? RCoordinates)?.let {
                Coordinates(it.latitude, it.longitude)
            }
}
