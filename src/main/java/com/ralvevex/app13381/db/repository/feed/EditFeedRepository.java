/*
 * Persists edit-feed data in the default Realm, converting between the plain EditFeedModel and its
 * stored REditFeedModel form through RealmUtils; the Realm opened in the constructor stays with
 * the instance until close().
 */
package com.ralvevex.app13381.db.repository.feed;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.feed.REditFeedModel;
import com.ralvevex.app13381.db.repository.Repository;
import com.ralvevex.app13381.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel editFeedModel) {
        RealmUtils.add(mRealm, editFeedModel, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel editFeedModel) {
        // Deletion is keyed on the stored id field matched against the model's id, not on the
        // passed instance itself.
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", editFeedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
