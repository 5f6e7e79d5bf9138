/*
 * Static helpers that move data between plain model objects and Realm objects through a
 * RealmConvertAdapter, which converts in both directions. Write helpers open and commit their own
 * transaction on the given Realm, so a caller must not already hold one, since Realm transactions
 * cannot be nested. Read helpers build new ArrayLists by passing each Realm result through the
 * adapter's fromRealm. Every public remove overload funnels into a private query-based remove that
 * deletes only the first match.
 */
package com.ralvevex.app13381.db;

import com.ralvevex.app13381.db.model.RealmConvertAdapter;
import com.ralvevex.app13381.db.specification.RealmSpecification;
import com.ralvevex.app13381.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Each converted element is appended to listToFill. A null source list leaves listToFill
     * unchanged, but an empty one does nothing either.
     */
    public static <T extends RealmObject, R> void fillRealmList(final Realm realm, RealmList<T> listToFill,
                                                                List<R> list, RealmConvertAdapter<R> convertAdapter) {
        if (list != null) {
            for (R item : list)
                listToFill.add((T) convertAdapter.toRealmObject(realm, item));
        }
    }

    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> realmList,
                                                                             RealmConvertAdapter<T> convertAdapter) {
        List<T> list = new ArrayList<>();
        for (R item : realmList)
            list.add(convertAdapter.fromRealm(item));
        return list;
    }

    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> realmList,
                                                                                       RealmConvertAdapter<T> convertAdapter) {
        ArrayList<T> list = new ArrayList<>();
        for (R item : realmList)
            list.add(convertAdapter.fromRealm(item));
        return list;
    }

    /**
     * The adapter's return value is discarded, so what gets stored is whatever the adapter writes
     * to the Realm during this transaction.
     */
    public static <T> void add(Realm realm, T object, RealmConvertAdapter<T> convertAdapter) {
        realm.beginTransaction();
        try {
            convertAdapter.toRealmObject(realm, object);
            realm.commitTransaction();
        } finally {
            // After a successful commit no transaction is open, so this branch only runs when
            // toRealmObject or the commit throws. It then rolls back, so the Realm is not left
            // mid-write.
            if (realm.isInTransaction())
                realm.cancelTransaction();
        }
    }

    public static void add(Realm realm, RealmObject realmObject) {
        realm.beginTransaction();
        realm.copyToRealm(realmObject);
        realm.commitTransaction();
    }

    /**
     * Finding no match is a no-op and opens no transaction.
     */
    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        R realmObject = query.findFirst();
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject realmObject) {
        if (realmObject != null) {
            realm.beginTransaction();
            realmObject.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * For example, remove(realm, RChatMessage.class, "randomId", id) deletes at most one row whose
     * randomId equals id, even if several rows match.
     */
    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String predicateFieldName,
                                                      String predicateFieldValue) {
        remove(realm, realm.where(realmClass).equalTo(predicateFieldName, predicateFieldValue));
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> realmClass, String predicateFieldName,
                                                      int predicateFieldValue) {
        remove(realm, realm.where(realmClass).equalTo(predicateFieldName, predicateFieldValue));
    }

    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification specification,
                                                           RealmConvertAdapter<T> convertAdapter) {
        // The specification must be a RealmSpecification; any other Specification fails this cast
        // with a ClassCastException.
        RealmResults<R> realmObjects = ((RealmSpecification<R>) specification).toRealmResults(realm);
        List<T> list = new ArrayList<>();
        for (RealmObject realmObject : realmObjects)
            list.add(convertAdapter.fromRealm(realmObject));
        return list;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> queryClass,
                                                            RealmConvertAdapter<T> convertAdapter) {
        // findAll loads every row of the class, so the returned list holds one converted element
        // per stored object.
        RealmResults<R> realmObjects = realm.where(queryClass).findAll();
        List<T> list = new ArrayList<>();
        for (RealmObject realmObject : realmObjects)
            list.add(convertAdapter.fromRealm(realmObject));
        return list;
    }

    public static <T, R extends RealmObject> T first(Realm realm, Class<R> queryClass,
                                                     RealmConvertAdapter<T> convertAdapter) {
        // On an empty table, findFirst returns null, and that null is handed to the adapter as it
        // is.
        R realmObject = realm.where(queryClass).findFirst();
        return convertAdapter.fromRealm(realmObject);
    }

    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> queryClass) {
        // executeTransaction commits on success and cancels on an exception, so this delete either
        // removes every row of the class or removes none.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(queryClass).findAll().deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> queryClass) {
        // This returns the Realm object itself, or null when none exists, without any conversion.
        return realm.where(queryClass).findFirst();
    }
}
