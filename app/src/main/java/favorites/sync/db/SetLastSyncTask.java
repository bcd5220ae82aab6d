/*
 * Runs as a transaction that stores the last sync time in fitems_data, creating the row with _id 1
 * if it is absent.
 */
package favorites.sync.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.RefCountedDatabase;

public class SetLastSyncTask extends RefCountedDatabase.Transaction {
    public final long lastSync;

    public SetLastSyncTask(FavoritesDatabase db, long lastSync) {
        db.super();
        this.lastSync = lastSync;
    }

    @Override
    public Object run(SQLiteDatabase db) {
        ContentValues versionRecord = new ContentValues();
        versionRecord.put("_id", 1);
        versionRecord.put("lastSync", lastSync);
        try {
            db.insertOrThrow("fitems_data", null, versionRecord);
        } catch (Exception e) {
            // The values carry only _id and lastSync, so the saved version survives. The null
            // where clause applies to every row.
            db.update("fitems_data", versionRecord, null, null);
        }
        return null;
    }
}
