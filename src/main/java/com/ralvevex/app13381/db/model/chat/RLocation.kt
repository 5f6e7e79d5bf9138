/*
 * Converts a Location model to and from its Realm row, storing the address, id and coordinates.
 */
package com.ralvevex.app13381.db.model.chat

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.store.RCoordinates
import com.ralvevex.app13381.model.Location
import com.ralvevex.app13381.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RLocation : RealmObject(), RealmConvertAdapter<Location> {

    private var address: String? = null
    private var id: Int = 0

    private var rCoordinates: RCoordinates? = null

    /**
     * Returns null for a null model; the coordinates get their own managed row through
     * RCoordinates.
     */
    override fun toRealmObject(realm: Realm, model: Location?): RLocation? {
        return model?.let {
            val rLocation = realm.createObject(RLocation::class.java)
            rLocation.address = it.address
            rLocation.id = it.id
            rLocation.rCoordinates = RCoordinates().toRealmObject(realm, it.coordinates) as RCoordinates
            return rLocation
        }
    }

    /**
     * The cast is not a safe cast, so any object other than an RLocation throws. A stored null
     * address or null coordinates makes the assertions throw.
     */
    override fun fromRealm(model: RealmObject?): Location? {
        return (model as RLocation?)?.let {
            val address: String = it.address!!
            val coordinates: Coordinates = it.rCoordinates?.fromRealm(it.rCoordinates)!!
            val id: Int = it.id

            return@let Location(address, coordinates, id)
        }
    }
}
