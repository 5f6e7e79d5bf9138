/*
 * Base repository over a model type T. Subclasses must implement add and remove, while update,
 * first, toList and query default to doing nothing or returning null.
 */
package com.ralvevex.app13381.db.repository;

import com.ralvevex.app13381.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

public abstract class Repository<T> implements Closeable {

    public void update(T item) {}

    public T first() { return null; }

    public abstract void remove(T item);

    public abstract void add(T item);

    public List<T> toList() { return null; }

    public List<T> query(Specification specification) { return null; }
}
