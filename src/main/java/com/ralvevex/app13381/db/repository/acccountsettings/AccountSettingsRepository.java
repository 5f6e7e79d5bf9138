/*
 * Stores a single AccountSettings record in the default Realm. add replaces all stored settings,
 * first reads them back, and close releases the Realm opened in the constructor.
 */
package com.ralvevex.app13381.db.repository.acccountsettings;

import com.ralvevex.app13381.db.RealmUtils;
import com.ralvevex.app13381.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app13381.db.repository.Repository;
import com.ralvevex.app13381.model.account.AccountSettings;

import io.realm.Realm;

public class AccountSettingsRepository extends Repository<AccountSettings> {

    private Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings item) {}

    @Override
    public void add(AccountSettings item) {
        // Clearing first keeps at most one RAccountSettings row. removeAll commits in its own
        // transaction, so the old settings are already gone if the following add fails.
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, item, new RAccountSettings());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
