package com.ralvevex.app13381.db.model.feed

import io.realm.RealmObject

/**
 * The owner data changed by editing the profile, for the feed to update that owner's posts. A null
 * value means that part did not change.
 */
open class REditOwnerModel(
    var id: Int = 0,
    var userName: String? = null,
    var photoUrl: String? = null,
    var coverPhotoUrl: String? = null
) : RealmObject()
