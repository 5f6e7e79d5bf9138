/*
 * Stores edit owner records directly as Realm objects in the default Realm opened at construction
 * and released by close().
 */
package com.ralvevex.app13381.db.repository.feed;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.feed.REditOwnerModel;
import com.ralvevex.app13381.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel ownerModel) {
        RealmUtils.add(mRealm, ownerModel);
    }

    @Override
    public void remove(REditOwnerModel ownerModel) {
        // Deletion is keyed on the id field rather than on the given object.
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", ownerModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        // Null when no owner is stored.
        return mRealm.where(REditOwnerModel.class).findFirst();
    }

}
