// Stand-in for the Realm database (io.realm), written from the app's callers: base class of the
// stored objects; managed while the in-memory store of Realm holds it.
package io.realm;

public abstract class RealmObject {

    transient boolean managed;

    public final boolean isManaged() {
        return managed;
    }

    public final void deleteFromRealm() {
        if (!managed) throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        Realm.delete(this);
    }
}
