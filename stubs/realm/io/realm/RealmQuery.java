// Stand-in for the Realm database (io.realm), written from the app's callers: filters the stored
// objects of one class by field values read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private List<E> matches;

    RealmQuery(Class<E> clazz, List<RealmObject> objects) {
        this.clazz = clazz;
        this.matches = new ArrayList<>();
        for (RealmObject object : objects) matches.add(clazz.cast(object));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(matches);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        Field field = null;
        for (Field f : Realm.fields(clazz)) {
            if (f.getName().equals(fieldName)) field = f;
        }
        if (field == null) throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        List<E> filtered = new ArrayList<>();
        for (E object : matches) {
            if (Objects.equals(Realm.get(field, object), value)) filtered.add(object);
        }
        matches = filtered;
        return this;
    }
}
