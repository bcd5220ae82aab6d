/*
 * Backs a string-keyed store with a SQLite database named by the caller. The ref-counted base
 * class calls createHelper to get an open helper, and that helper creates a single room_info table
 * with key, value and expiration columns.
 */
package cache.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.RefCountedDatabase;

public class DatabaseCache extends RefCountedDatabase implements Store<String, String> {
    public final Context context;
    public final String name;
    public DatabaseCache(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public SQLiteOpenHelper createHelper() {
        return new CacheDatabaseHelper(this.context, this.name);
    }

    public static class CacheDatabaseHelper extends SQLiteOpenHelper {
        public CacheDatabaseHelper(Context context, String db) {
            super(context, db, null, 1);
        }

        @Override
        public synchronized void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS room_info (key TEXT PRIMARY KEY,value TEXT,expiration long);");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            db.isReadOnly();
        }

        @Override
        public synchronized void onUpgrade(SQLiteDatabase db, int i, int i1) {
            // Any schema version change drops the table along with every cached row, then
            // recreates it empty through onCreate.
            db.execSQL("DROP TABLE IF EXISTS room_info");
            onCreate(db);
        }
    }
}
