/*
 * Defines the favourites SQLite database, file fav.db at schema version 3, for the
 * reference-counted base class, which obtains its helper through createHelper. flog holds pending
 * actions keyed by item id, fitems holds snapshot items with their add time, and fitems_data holds
 * one row carrying the version and last sync time.
 */
package favorites.sync.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.RefCountedDatabase;

public class FavoritesDatabase extends RefCountedDatabase {
    public final Context context;

    public static class FavoritesOpenHelper extends SQLiteOpenHelper {
        public FavoritesOpenHelper(Context context) {
            super(context, "fav.db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS flog (_id long primary key ,action int);");
            db.execSQL("CREATE TABLE IF NOT EXISTS fitems (_id long primary key ,addTime long addedTimestamp);");
            db.execSQL("CREATE TABLE IF NOT EXISTS fitems_data (_id long primary key ,version int,lastSync long);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops all three tables and recreates them, so pending actions and
            // the saved snapshot are lost rather than migrated.
            db.execSQL("DROP TABLE IF EXISTS flog");
            db.execSQL("DROP TABLE IF EXISTS fitems");
            db.execSQL("DROP TABLE IF EXISTS fitems_data");
            onCreate(db);
        }
    }

    public FavoritesDatabase(Context context) {
        this.context = context;
    }

    @Override
    public SQLiteOpenHelper createHelper() {
        return new FavoritesOpenHelper(context);
    }
}
