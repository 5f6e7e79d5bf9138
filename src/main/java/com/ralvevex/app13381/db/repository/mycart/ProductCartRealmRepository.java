/*
 * Holds one shopping cart in the default Realm: add() deletes the first stored cart and then
 * inserts the new one, so the stored cart is replaced on each add, and first() converts it back to
 * a ProductCartStorageModel.
 */
package com.ralvevex.app13381.db.repository.mycart;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.mycart.newcart.RProductCartStorageModel;
import com.ralvevex.app13381.db.repository.Repository;
import com.ralvevex.app13381.model.shop.productdetails.ProductCartStorageModel;

import io.realm.Realm;

public class ProductCartRealmRepository extends Repository<ProductCartStorageModel> {

    private final Realm mRealm;

    public ProductCartRealmRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(ProductCartStorageModel cart) {
        // Removing the old cart and inserting the new one run in separate transactions, so the
        // delete is committed before the new cart is written.
        removeOldCartStorage();
        insertNewCartStorage(cart);
    }

    // Only one cart is stored; add() replaces it.
    @Override
    public void remove(ProductCartStorageModel cart) {
    }

    @Override
    public ProductCartStorageModel first() {
        return RealmUtils.first(mRealm, RProductCartStorageModel.class, new RProductCartStorageModel());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    private void insertNewCartStorage(ProductCartStorageModel storageModel) {
        mRealm.beginTransaction();
        try {
            RProductCartStorageModel rCartModel = new RProductCartStorageModel().toRealmObject(mRealm, storageModel);
            mRealm.insert(rCartModel);
            mRealm.commitTransaction();
        } finally {
            // Still in a transaction only when conversion or insert threw before commit;
            // cancelling rolls back the partial write and the exception carries on to the caller.
            if (mRealm.isInTransaction())
                mRealm.cancelTransaction();
        }
    }

    private void removeOldCartStorage() {
        RProductCartStorageModel oldCartModel = RealmUtils.first(mRealm, RProductCartStorageModel.class);
        RealmUtils.remove(mRealm, oldCartModel);
    }
}
