/*
 * Converts the shopping cart to and from one JSON string with realmGson, so Realm keeps the whole
 * cart in a single text field.
 */
package com.ralvevex.app13381.db.model.mycart.newcart

import com.ralvevex.app13381.db.model.RealmConvertAdapter
import com.ralvevex.app13381.db.model.realmGson
import com.ralvevex.app13381.model.shop.productdetails.ProductCartStorageModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * The stored cart, kept as JSON. toRealmObject gives an unmanaged object for Realm.insert.
 */
open class RProductCartStorageModel(var json: String? = null) : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    /**
     * The realm argument is not used, and a null model gives null.
     */
    override fun toRealmObject(realm: Realm, model: ProductCartStorageModel?): RProductCartStorageModel? =
        model?.let { RProductCartStorageModel(realmGson.toJson(it)) }

    /**
     * Any other RealmObject type, or a null json, gives null.
     */
    override fun fromRealm(model: RealmObject?): ProductCartStorageModel? =
        (model as? RProductCartStorageModel)?.json?.let { realmGson.fromJson(it, ProductCartStorageModel::class.java) }
}
