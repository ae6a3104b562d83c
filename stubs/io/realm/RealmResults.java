// Stand-in for Realm's RealmResults (io.realm), part of the in-memory Realm stand-in: live query
// results. They re-run their query whenever the store changed since last read, and after a commit
// that changes what they hold (other objects, or other values in them) their change listeners are
// called on the threads that added them. Only the members this app calls.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Store store;
    private List<E> rows = Collections.emptyList();
    private long rowsVersion = -1;
    private final List<Listener<E>> listeners = new ArrayList<>();
    /** What the listeners last saw: each object with its field values. */
    private List<List<Object>> lastSeen;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.store = query.store;
    }

    /** The current matches, re-running the query if the store changed. */
    List<E> rows() {
        synchronized (store) {
            if (rowsVersion != store.version()) {
                rows = query.evaluate();
                rowsVersion = store.version();
            }
            return rows;
        }
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    /** Iterates over the matches as they are now; later commits don't disturb the iteration. */
    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    /** A query over these results. */
    public RealmQuery<E> where() {
        return new RealmQuery<>(store, query.type(), this);
    }

    /** The listener is called on this thread (which needs a Looper) after commits that change these results. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Change listeners need a thread with a Looper.");
        }
        synchronized (store) {
            if (listeners.isEmpty()) {
                lastSeen = state();
                store.watch(this);
            }
            listeners.add(new Listener<>(listener, new Handler(looper)));
        }
    }

    public void removeAllChangeListeners() {
        synchronized (store) {
            listeners.clear();
            store.unwatch(this);
        }
    }

    /** Called by the store after each commit, holding its lock. */
    void notifyIfChanged() {
        List<List<Object>> now = state();
        if (now.equals(lastSeen)) {
            return;
        }
        lastSeen = now;
        for (final Listener<E> listener : listeners) {
            listener.handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean stillListening;
                    synchronized (store) {
                        stillListening = listeners.contains(listener);
                    }
                    if (stillListening) {
                        listener.callback.onChange(RealmResults.this);
                    }
                }
            });
        }
    }

    private List<List<Object>> state() {
        List<List<Object>> state = new ArrayList<>();
        for (E row : rows()) {
            state.add(ObjectFields.state(row));
        }
        return state;
    }

    private static final class Listener<E> {
        final RealmChangeListener<RealmResults<E>> callback;
        final Handler handler;

        Listener(RealmChangeListener<RealmResults<E>> callback, Handler handler) {
            this.callback = callback;
            this.handler = handler;
        }
    }
}
