/*
 * Runs as a transaction that empties fitems and fitems_data and returns null.
 */
package favorites.sync.db;

import android.database.sqlite.SQLiteDatabase;

import app.database.RefCountedDatabase;

public class ClearFavoritesTask extends RefCountedDatabase.Transaction {
    public ClearFavoritesTask(FavoritesDatabase db) {
        db.super();
    }

    @Override
    public Object run(SQLiteDatabase db) {
        db.delete("fitems", null, null);
        // Wiping fitems_data also drops the stored version and last sync time, so later reads see
        // no snapshot and a last sync of 0.
        db.delete("fitems_data", null, null);
        return null;
    }
}
