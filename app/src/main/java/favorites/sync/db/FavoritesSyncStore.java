/*
 * Stores the last synced favourites snapshot and the last sync time in FavoritesDatabase. Writes
 * are handed to runInTransaction as task objects. Reads acquire the database directly and call
 * close in a finally block, pairing each acquire with one close. The version and the last sync
 * time share the single fitems_data row.
 */
package favorites.sync.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import favorites.sync.SyncStorage;

import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

public class FavoritesSyncStore implements SyncStorage {
    public final FavoritesDatabase db;

    public FavoritesSyncStore(FavoritesDatabase db) {
        this.db = db;
    }

    @Override
    public void setLastSync(long timeMillis) {
        this.db.runInTransaction(new SetLastSyncTask(this.db, timeMillis));
    }

    @Override
    public long getLastSync() {
        // Stays 0 when fitems_data has no row, for example before any sync or after clearSnapshot.
        long lastSync = 0;
        SQLiteDatabase db = this.db.acquire();
        Cursor cursor = db.query("fitems_data", new String[]{"lastSync"}, null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                lastSync = cursor.getLong(cursor.getColumnIndex("lastSync"));
            }
            return lastSync;
        } finally {
            cursor.close();
            this.db.close();
        }
    }

    @Override
    public ItemIdState getSnapshot() {
        int version;
        ItemIdState state;
        SQLiteDatabase db = this.db.acquire();
        try {
            Cursor cursor = db.query("fitems_data", null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(cursor.getColumnIndex("version"));
                } else {
                    // A missing metadata row means no snapshot was saved. This throw is caught
                    // below, so the method returns null rather than an empty state.
                    throw new Exception();
                }
            } finally {
                cursor.close();
            }
            state = new ItemIdState();
            state.version = version;
            // Items are read only after the version is known, so a state is never built without
            // one.
            Cursor cursor2 = db.query("fitems", null, null, null, null, null, null);
            while (cursor2.moveToNext()) {
                long favoriteId = cursor2.getLong(cursor2.getColumnIndex("_id"));
                long addedTs = cursor2.getLong(cursor2.getColumnIndex("addTime"));
                state.addItem(new ItemId(favoriteId, addedTs), 0);
            }
            cursor2.close();
        } catch (Exception e) {
            state = null;
        } finally {
            this.db.close();
        }
        return state;
    }

    @Override
    public void setSnapshot(ItemIdState idState) {
        // The state is written through SaveSnapshotTask, which replaces all stored items and keeps
        // lastSync.
        this.db.runInTransaction(new SaveSnapshotTask(this.db, true, idState));
    }

    @Override
    public void clearSnapshot() {
        this.db.runInTransaction(new ClearFavoritesTask(this.db));
    }
}
