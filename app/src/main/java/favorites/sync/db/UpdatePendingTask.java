/*
 * Runs as a transaction that applies each PendingFavorite in turn through a nested
 * FlagPendingAction. It returns true if any entry was recorded or cancelled.
 */
package favorites.sync.db;

import android.database.sqlite.SQLiteDatabase;

import app.database.RefCountedDatabase;

import java.util.List;

public class UpdatePendingTask extends RefCountedDatabase.Transaction {
    public final FavoritesDatabase db;
    public final List pending;

    public UpdatePendingTask(FavoritesDatabase db, List pending) {
        db.super();
        this.db = db;
        this.pending = pending;
    }

    @Override
    public Object run(SQLiteDatabase writeDb) {
        boolean result = false;
        for (Object pendingFavorite : pending) {
            // The non-short-circuit |= ensures every entry runs even after an earlier success.
            result |= this.db.runInTransaction(new FlagPendingAction(this.db, ((PendingFavorite) pendingFavorite))).booleanValue();
        }
        return result;
    }
}
