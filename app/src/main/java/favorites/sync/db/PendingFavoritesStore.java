/*
 * Keeps a queue of pending favourite additions and deletions in the flog table. queueAdditions and
 * queueDeletions wrap ids as PendingFavorite with action 1 or 2 and hand them to
 * UpdatePendingTask. There each id either cancels an opposite entry or is inserted. getPending
 * reads flog back into PendingChanges split by action, and clearPending empties it.
 */
package favorites.sync.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.IdEncoder;

import favorites.sync.FavoritesSyncQueue;

import java.util.ArrayList;
import java.util.List;

public class PendingFavoritesStore implements FavoritesSyncQueue {
    public final FavoritesDatabase db;

    public PendingFavoritesStore(FavoritesDatabase db) {
        this.db = db;
    }

    @Override
    public boolean queueAdditions(List<Long> additions) {
        List<PendingFavorite> pending = new ArrayList<>(additions.size());
        for (Long itemId : additions) {
            pending.add(new PendingFavorite(itemId, 1));
        }
        // Returns true if at least one id was recorded or cancelled. An empty list returns false.
        return db.runInTransaction(new UpdatePendingTask(this.db, pending)).booleanValue();
    }

    @Override
    public boolean queueDeletions(List<Long> deletions) {
        List<PendingFavorite> pending = new ArrayList<>(deletions.size());
        for (Long itemId : deletions) {
            pending.add(new PendingFavorite(itemId, 2));
        }
        return db.runInTransaction(new UpdatePendingTask(this.db, pending)).booleanValue();
    }

    @Override
    public PendingChanges getPending() {
        PendingChanges pendingChanges = new PendingChanges();
        SQLiteDatabase db = this.db.acquire();
        // The database acquired above is released in the finally block even if reading fails.
        Cursor cursor = db.query("flog", null, null, null, null, null, null);
        List<PendingFavorite> pendingFavorites;
        try {
            // Sizes the list to the row count so it is filled without resizing.
            pendingFavorites = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                int dbAction = cursor.getInt(cursor.getColumnIndex("action"));

                // Map the stored code back to its action type; unknown codes count as the first type.
                int action = 1;
                int[] values = IdEncoder.actionTypeValues();
                int length = values.length;
                for (int i = 0; i < length; i++) {
                    int actionType = values[i];
                    if (IdEncoder.actionCode(actionType) == dbAction) {
                        action = actionType;
                        break;
                    }
                }
                pendingFavorites.add(new PendingFavorite(id, action));
            }
        } finally {
            cursor.close();
            this.db.close();
        }
        // Sorting happens after the cursor is closed and the database released. Ordinal 0 goes to
        // additions and 1 to deletions. Any other ordinal is dropped.
        for (PendingFavorite favorite : pendingFavorites) {
            switch (IdEncoder.actionOrdinal(favorite.action)) {
                case 0:
                    pendingChanges.additions.add(favorite.id);
                    break;
                case 1:
                    pendingChanges.deletions.add(favorite.id);
                    break;
            }
        }
        return pendingChanges;
    }

    @Override
    public void clearPending() {
        // Deletes every row directly rather than through a transaction task, then releases the
        // acquired database.
        SQLiteDatabase writableDb = this.db.acquire();
        writableDb.delete("flog", null, null);
        this.db.close();
    }
}
