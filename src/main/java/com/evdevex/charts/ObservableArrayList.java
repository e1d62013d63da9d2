/*
 * An ArrayList that runs each overridden change (add, add at index, set, remove by object or by
 * index, clear, addAll) first and then passes it to the one registered listener, if there is one.
 * The listener is called after the list has changed, so it sees the new contents. With no listener
 * set, the list behaves like a plain ArrayList.
 */
package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that tells its listener about every addition, replacement and removal.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * Receives each change made to an ObservableArrayList.
     */
    public interface OnCollectionChangedListener {
        void onAddObject(Object object);

        void onAddIndex(int index, Object object);

        void onSetObject(int index, Object object);

        void onRemoveObject(Object object);

        void onRemoveIndex(int index, Object object);

        void onClearList();

        void onAddAll(int objSize);
    }

    /**
     * There is at most one listener: setting another replaces it, and null stops the calls.
     */
    OnCollectionChangedListener mListener;

    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean add(T object) {
        boolean added = super.add(object);
        if (mListener != null)
            mListener.onAddObject(object);
        return added;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        if (mListener != null)
            mListener.onAddIndex(index, object);
    }

    @Override
    public T set(int index, T object) {
        // The listener gets the new element; the replaced one is only returned to the caller.
        T old = super.set(index, object);
        if (mListener != null)
            mListener.onSetObject(index, object);
        return old;
    }

    @Override
    public boolean remove(Object object) {
        boolean removed = super.remove(object);
        // Removing an object that is not in the list changes nothing and calls no listener.
        if (removed && mListener != null)
            mListener.onRemoveObject(object);
        return removed;
    }

    @Override
    public T remove(int index) {
        // The listener gets the index the element had and the element that was removed.
        T removed = super.remove(index);
        if (mListener != null)
            mListener.onRemoveIndex(index, removed);
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        if (mListener != null)
            mListener.onClearList();
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The listener gets the size of the passed collection, even when that size is zero and
        // nothing was added.
        boolean added = super.addAll(collection);
        if (mListener != null)
            mListener.onAddAll(collection.size());
        return added;
    }
}
