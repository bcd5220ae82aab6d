/*
 * Persists stat values and achievement award dates in two SQLite tables, and a last-update time in
 * shared preferences. load applies every stored row to the matching object already registered in a
 * StatsContainer, so the container must hold its definitions first. saveStat and saveAchievement
 * upsert one row each through a database supplied by the caller. The helper rebuilds both tables
 * on a schema version upgrade.
 */
package app.stats.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.RefCountedDatabase;
import app.util.IntentRouter;
import app.stats.model.Achievement;
import app.stats.model.Stat;
import app.stats.model.StatsContainer;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SqliteStatsStore extends RefCountedDatabase implements StatsStorage {

    public static SqliteStatsStore instance;
    public final Context context;
    public final String name;
    public final SharedPreferences prefs;

    public SqliteStatsStore(Context context, String name) {
        // The helper gets the application context, while the preferences share the database name
        // and open in private mode (0).
        this.context = context.getApplicationContext();
        this.name = name;
        this.prefs = context.getSharedPreferences(name, 0);
    }

    @Override
    public SQLiteOpenHelper createHelper() {
        return new DatabaseHelper(context, name);
    }

    public void load(StatsContainer container) {
        HashMap<Integer, Stat> statMap = container.stats;
        // Each acquire() is matched by close() once its cursor is closed, before the next table is
        // queried.
        Cursor cursor = acquire().query("stats", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Stat stat = statMap.get(cursor.getInt(cursor.getColumnIndex("_id")));
            // Rows whose ids the container does not define are skipped, so stored rows never
            // create new objects.
            if (stat == null) {
                continue;
            }
            stat.setRawValue(cursor.getInt(cursor.getColumnIndex("raw_value")));
            stat.serverValue = cursor.getInt(cursor.getColumnIndex("server_value"));
            // saveStat stores the flag as 1 or 0, so any positive value means pending.
            stat.hasPendingServerData = cursor.getInt(cursor.getColumnIndex("has_pending_data_server")) > 0;
        }
        cursor.close();
        close();
        LinkedHashMap<Integer, Achievement> achievementMap = container.achievements;
        cursor = acquire().query("achievements", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Achievement achievement = achievementMap.get(cursor.getInt(cursor.getColumnIndex("_id")));
            if (achievement == null) {
                continue;
            }
            long time = cursor.getLong(cursor.getColumnIndex("award_date"));
            // Zero is the not-awarded marker written by saveAchievement; a non-zero time restores
            // the award and sets progress to 1.
            if (time != 0) {
                achievement.awardDate = new Date(time);
                achievement.progress = 1.0f;
            }
        }
        cursor.close();
        close();
        // A missing key yields 0, which StatsContainer treats as never synced.
        container.lastServerUpdate = prefs.getLong("last_server_update", 0L);
    }

    public final void saveStat(SQLiteDatabase db, Stat stat) {
        ContentValues values = new ContentValues();
        values.put("_id", stat.id);
        values.put("raw_value", stat.rawValue);
        values.put("server_value", stat.serverValue);
        values.put("has_pending_data_server", stat.hasPendingServerData);
        // The row is matched by the stat id through the _id=? clause.
        IntentRouter.upsert(db, "stats", values, "_id=?", new String[]{String.valueOf(stat.id)});
    }
    public final void saveAchievement(SQLiteDatabase db, Achievement achievement) {
        ContentValues values = new ContentValues();
        values.put("_id", achievement.id);
        // A null award date is stored as 0, which load reads as not awarded.
        values.put("award_date", achievement.awardDate != null ? achievement.awardDate.getTime() : 0L);
        IntentRouter.upsert(db, "achievements", values, "_id=?", new String[]{String.valueOf(achievement.id)});
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name) {
            // Raising this version runs onUpgrade on existing databases.
            super(context, name, null, 19);
        }

        @Override
        public synchronized void onCreate(SQLiteDatabase db) {
            // _id is the primary key in both tables, so each stat or achievement has at most one
            // row.
            db.execSQL("CREATE TABLE IF NOT EXISTS stats (_id long primary key,raw_value int,server_value int,has_pending_data_server int);");
            db.execSQL("CREATE TABLE IF NOT EXISTS achievements (_id long primary key,award_date long);");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            db.isReadOnly();
        }

        @Override
        public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades do not migrate data: both tables are dropped and rebuilt empty, losing
            // saved values and awards.
            db.execSQL("DROP TABLE IF EXISTS stats");
            db.execSQL("DROP TABLE IF EXISTS achievements");
            onCreate(db);
        }

    }
}
