/*
 * Keeps the visited table of item ids per user, each row with a status and a timestamp. Status 0
 * marks an item waiting for sync and -1 one the server accepted. VisitedInsertTask adds rows,
 * getUnsyncedIds and markRegistered drive the sync, and deleteOldEntries prunes by date. Each
 * method takes the database with acquire() and hands it back with close() in a finally block, so a
 * query that throws still releases it.
 */
package b.f.m.seenitems;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.RefCountedDatabase;

import java.util.ArrayList;
import java.util.Collection;

public class VisitedDatabase extends RefCountedDatabase {

    public Context context;

    public VisitedDatabase(Context context, String name) {
        this.context = context;
    }

    @Override
    public SQLiteOpenHelper createHelper() {
        return new VisitedDatabaseHelper(context, "visited.db");
    }

    public void deleteOldEntries(long maxAgeMs) {
        SQLiteDatabase db = acquire();

        // Keeps only rows within maxAgeMs of now on either side. With now=10,000,000 and
        // maxAgeMs=7,200,000 it deletes dates above 17,200,000 or below 2,800,000, whatever their
        // status.
        long currentTime = System.currentTimeMillis();
        String[] whereArgs = new String[]{
                String.valueOf(currentTime + maxAgeMs),
                String.valueOf(currentTime - maxAgeMs)
        };
        try {
            db.delete("visited", "date>? OR date<?", whereArgs);
        }
        finally {
            close();
        }
    }

    public Collection<Long> getUnsyncedIds(long userId) {

        SQLiteDatabase db = acquire();

        // Status 0 selects rows not yet marked registered for this user.
        String selection = "user_id=? AND status=?";

        String[] columns = new String[]{
                "_id"
        };

        String[] args = new String[]{
                String.valueOf(userId),
                String.valueOf(0)
        };

        Cursor c = null;
        try {
            c = db.query("visited", columns, selection, args, null, null, null);
            // getCount sizes the list up front to the number of matched rows.
            ArrayList<Long> result = new ArrayList<>(c.getCount());

            while (c.moveToNext()) {
                long currentId = c.getLong(c.getColumnIndex("_id"));
                result.add(currentId);
            }
            return result;
        }
        finally {
            // The cursor is still null if query threw, so it is closed only when set, and that
            // happens before the database is released.
            if (c != null)
                c.close();
            close();
        }
    }

    public void markRegistered(long userId, Collection<Long> syncedIds) {

        SQLiteDatabase db = acquire();
        // All updates share one transaction: if any update throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every change.
        db.beginTransaction();

        try {
            for(Long itemId : syncedIds) {
                ContentValues contentValues = new ContentValues();

                /*
                registered.
                   0: pending sync
                   -1: registered
                */
                contentValues.put("status", -1);
                // Matches on both _id and user_id, the table's composite key, so marking rows for
                // one user never touches another user's row for the same item.
                db.update("visited", contentValues, "_id=? AND user_id=?", new String[]{String.valueOf(itemId), String.valueOf(userId)});
            }
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
            close();
        }
    }

    public static final class VisitedDatabaseHelper extends SQLiteOpenHelper {

        public VisitedDatabaseHelper(Context context, String name) {
            // Schema version 6; a database created at an older version goes through onUpgrade.
            super(context, name, null, 6);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // The primary key (_id, user_id) lets each user record an item only once, and a second
            // insert for the same pair fails.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS visited (_id long ,user_id long,status int ,date long, PRIMARY KEY (_id,user_id));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            // Upgrading drops the table, so every stored row, synced or pending, is lost.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS visited");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS visited (_id long ,user_id long,status int ,date long, PRIMARY KEY (_id,user_id));");
        }

    }

}
