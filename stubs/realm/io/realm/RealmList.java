// Stand-in for the Realm database (io.realm), written from the app's callers: a list field of a
// stored object. Adding an unmanaged object to a managed list stores a copy of it, as Realm does.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    transient boolean managed;

    public RealmList() {
    }

    @Override
    public boolean add(E element) {
        return super.add(managed ? Realm.copyElement(element) : element);
    }

    public boolean isManaged() {
        return managed;
    }
}
