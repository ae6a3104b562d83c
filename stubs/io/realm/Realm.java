// Stand-in for Realm (io.realm), which needs Android's native library: an in-memory object store.
// Each Realm file (the files folder of the Context given to init + the configuration's name) has
// one store for the whole run, so a new files folder (each Robolectric test) starts empty, and
// what one screen writes the next one reads. Only the members this app calls.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;

public class Realm implements Closeable {

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    static synchronized File filesDir() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return filesDir;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(Store.at(configuration.path()));
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    /** Starts a write transaction; waits while another thread is writing to the same Realm. */
    public void beginTransaction() {
        checkOpen();
        store.beginWrite();
        inTransaction = true;
    }

    /** Ends the write transaction; live results whose content changed notify their listeners. */
    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: this Realm is not in a write transaction.");
        }
        store.commitWrite();
        inTransaction = false;
    }

    /** Undoes the write transaction: rows and stored objects' values go back to how they were at its start. */
    private void cancelTransaction() {
        store.cancelWrite();
        inTransaction = false;
    }

    /** Runs transaction on this thread and commits; if it throws, cancels and rethrows. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable error) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw error;
        }
    }

    /**
     * Runs transaction on a background thread, with its own Realm of the same file; then onSuccess
     * or onError runs on this thread, through a Handler on its Looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async transactions need a thread with a Looper, to deliver their callbacks.");
        }
        final Handler callbacks = new Handler(looper);
        final Store target = store;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Realm background = new Realm(target);
                try {
                    background.executeTransaction(transaction);
                } catch (final Throwable error) {
                    if (onError != null) {
                        callbacks.post(new Runnable() {
                            @Override
                            public void run() {
                                onError.onError(error);
                            }
                        });
                    }
                    return;
                } finally {
                    background.close();
                }
                if (onSuccess != null) {
                    callbacks.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.onSuccess();
                        }
                    });
                }
            }
        }, "realm-async-transaction");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Inserts a copy of object, or updates the stored object with the same @PrimaryKey value.
     * Returns the stored object. Must run inside a write transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyOrUpdate(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        checkOpen();
        return new RealmQuery<>(store, type, null);
    }

    /** Closes this instance; a write transaction still open is cancelled. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
