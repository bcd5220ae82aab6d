package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A SQLite database opened on demand and shared by its users: every acquire (or getDatabase)
 * is matched by one close, and the database is closed when the last user closes it.
 */
public abstract class RefCountedDatabase {

    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    /** The helper that opens (and creates or upgrades) this database. */
    public abstract SQLiteOpenHelper createHelper();

    /** Opens the writable database, or returns the one already open, and counts one more user. */
    public synchronized SQLiteDatabase acquire() {
        if (helper == null) {
            helper = createHelper();
        }
        if (openCount == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        openCount++;
        return database;
    }

    /** Same as acquire. */
    public SQLiteDatabase getDatabase() {
        return acquire();
    }

    /** Same as acquire. */
    public SQLiteDatabase openDatabase() {
        return acquire();
    }

    /**
     * Runs the work in one transaction on the acquired database and commits it when run returns;
     * an exception rolls it back. Transactions may nest. Returns what run returned (a Boolean or
     * null).
     */
    public Boolean runInTransaction(Transaction transaction) {
        SQLiteDatabase db = acquire();
        try {
            if (transaction.writeable) {
                db.beginTransaction();
            } else {
                db.beginTransactionNonExclusive();
            }
            try {
                Object result = transaction.run(db);
                db.setTransactionSuccessful();
                return (Boolean) result;
            } finally {
                db.endTransaction();
            }
        } finally {
            close();
        }
    }

    /**
     * Work for runInTransaction. A writeable transaction takes the write lock when it begins
     * (exclusive); the others begin non-exclusive.
     */
    public abstract class Transaction {
        public final boolean writeable;

        public Transaction() {
            this(false);
        }

        public Transaction(boolean writeable) {
            this.writeable = writeable;
        }

        public abstract Object run(SQLiteDatabase db);
    }

    /** Counts one user less; the last one closes the database. */
    public synchronized void close() {
        if (openCount > 0) {
            openCount--;
            if (openCount == 0 && database != null) {
                database.close();
                database = null;
            }
        }
    }
}
