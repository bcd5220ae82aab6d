/*
 * Records that the current user saw one item. run() inserts a pending row stamped with the current
 * time and adds 1 to the visited-items statistic only when that row is new. All database work
 * happens on whatever thread calls run().
 */
package b.f.m.seenitems;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.stats2.StatType;
import app.stats2.StatsRepository;
import app.auth.session.PrefsSession;

public class VisitedInsertTask implements Runnable {

    public final SeenItemsRepository store;
    public final long itemId;

    public VisitedInsertTask(SeenItemsRepository store, long itemId) {
        this.store = store;
        this.itemId = itemId;
    }

    @Override
    public void run() {

        boolean registered = false;
        VisitedDatabase visitedDatabase = store.database;

        long id = itemId;
        long userId = ((PrefsSession) store.getSession().getSession()).userId;

        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("user_id", userId);
        values.put("status", 0); //pending update
        values.put("date", System.currentTimeMillis());

        SQLiteDatabase db = visitedDatabase.acquire();
        try {
            // insertOrThrow raises SQLException on a duplicate (_id, user_id), which keeps the
            // statistic from counting the same item twice.
            db.insertOrThrow("visited", null, values);
            registered = true;
        }
        catch (SQLException e) {
            // the item was already recorded for this user
        }
        finally {
            // Released in finally, so a failed insert still returns the database.
            visitedDatabase.close();
        }

        if (registered) {
            StatsRepository statsRepository = StatsRepository.RepositoryHolder.getInstance(store.context);
            statsRepository.addValue(StatType.ITEMS_VISITED, 1);
        }
    }
}
