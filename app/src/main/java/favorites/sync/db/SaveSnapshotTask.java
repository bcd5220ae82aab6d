/*
 * Runs as a transaction that replaces the stored favourites snapshot. It clears fitems, writes
 * each ItemId as id and add time, then stores the snapshot version in the fitems_data row with _id
 * 1.
 */
package favorites.sync.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.RefCountedDatabase;

import java.util.List;

import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

public class SaveSnapshotTask extends RefCountedDatabase.Transaction {
    public final ItemIdState snapshot;

    public SaveSnapshotTask(FavoritesDatabase db, boolean writeable, ItemIdState snapshot) {
        db.super(writeable);
        this.snapshot = snapshot;
    }

    @Override
    public Object run(SQLiteDatabase db) {
        db.delete("fitems", null, null);
        List<ItemId> items = this.snapshot.toList();
        for (ItemId item : items) {
            ContentValues values = new ContentValues();
            values.put("_id", item.itemId);
            values.put("addTime", item.addedTimestamp);
            // Conflict code 4 is SQLiteDatabase.CONFLICT_IGNORE, so a duplicate id keeps its first
            // row instead of failing.
            db.insertWithOnConflict("fitems", null, values, 4);
        }
        ContentValues versionRecord = new ContentValues();
        versionRecord.put("_id", 1);
        versionRecord.put("version", this.snapshot.version);
        // Once the row exists, the insert throws and the update rewrites the version on every row.
        // lastSync is left untouched because it is not in these values.
        try {
            db.insertOrThrow("fitems_data", null, versionRecord);
        } catch (Exception e) {
            db.update("fitems_data", versionRecord, null, null);
        }
        return null;
    }
}
