/*
 * Saves incoming feed items to the default Realm, mapping each FeedModel to an RFeedModel on add
 * and back again on first(); deletion matches the id field.
 */
package com.ralvevex.app13381.db.repository.feed;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.feed.RFeedModel;
import com.ralvevex.app13381.db.repository.Repository;
import com.ralvevex.app13381.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    /**
     * Each repository opens its own Realm instance, which is bound to the creating thread and must
     * be released through close().
     */
    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel feedModel) {
        RealmUtils.add(mRealm, feedModel, new RFeedModel());
    }

    @Override
    public void remove(FeedModel feedModel) {
        RealmUtils.remove(mRealm, RFeedModel.class, "id", feedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
