/*
 * Keeps comment counter records in the default Realm, storing and returning them as Realm objects
 * with no conversion; each instance opens its own Realm on construction and must be released with
 * close().
 */
package com.ralvevex.app13381.db.repository.feed;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.feed.RCommentCounterModel;
import com.ralvevex.app13381.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel counterModel) {
        RealmUtils.add(mRealm, counterModel);
    }

    @Override
    public void remove(RCommentCounterModel counterModel) {
        RealmUtils.remove(mRealm, counterModel);
    }

    @Override
    public RCommentCounterModel first() {
        // Returns the first stored counter, or null when none is stored.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
