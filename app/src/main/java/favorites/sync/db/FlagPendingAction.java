/*
 * Runs as a transaction that records one pending favourite action in flog or cancels the opposite
 * pending entry. For example, queueing action 1 for item 42 while flog holds 42 with action 2's
 * code deletes that row and returns true, leaving nothing pending for 42. Otherwise a row with
 * action 1's code is inserted.
 */
package favorites.sync.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.database.RefCountedDatabase;

import app.util.IdEncoder;

public class FlagPendingAction extends RefCountedDatabase.Transaction {
    public final FavoritesDatabase db;
    public final PendingFavorite pendingFavorite;

    public FlagPendingAction(FavoritesDatabase db, PendingFavorite pendingFavorite) {
        db.super();
        this.db = db;
        this.pendingFavorite = pendingFavorite;
    }

    // Stored code of the opposite action, whose pending entry this action cancels.
    private static int actionType(int actionType) {
        return IdEncoder.actionCode(actionType == 1 ? 2 : 1);
    }

    @Override
    public Object run(SQLiteDatabase writableDb) {
        String cancelledPendingActionQuery = "_id=? AND action=?";
        // A delete count above 0 means an opposite entry existed. The two actions cancel out and
        // no new row is written.
        boolean success = writableDb.delete("flog", cancelledPendingActionQuery, new String[]{String.valueOf(pendingFavorite.id), String.valueOf(actionType(pendingFavorite.action))}) > 0;
        if (success) {
            return true;
        }

        ContentValues values = new ContentValues();
        values.put("_id", pendingFavorite.id);
        values.put("action", IdEncoder.actionCode(pendingFavorite.action));
        try {
            // Because _id is the primary key, queueing the same action twice for one item makes
            // this insert fail. The SQLException becomes false and the existing row is kept.
            success = writableDb.insertOrThrow("flog", null, values) != -1;
        } catch (SQLException e) {
            success = false;
        }
        return success;
    }
}
