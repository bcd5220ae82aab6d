/*
 * Stores ignored usernames per user id, and a log of pending add and delete actions, in one SQLite
 * file. Each method acquires the ref-counted database and pairs that with a close. During sync the
 * manager reads and deletes log rows in batches, then replaces the user table with the server's
 * list.
 */
package app.ignore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.RefCountedDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class RalbeRaDatabase extends RefCountedDatabase {

	static final String LOG_TABLE_NAME = "ignored_log";

	public final Context context;

	/**
	 * The name argument is not stored; createHelper always opens "ignored_users.db".
	 */
	public RalbeRaDatabase(Context context, String name) {
		this.context = context;
	}

	@Override
	public SQLiteOpenHelper createHelper() {
		return new RalbeRaDatabase.DatabaseHelper(this.context, "ignored_users.db");
	}

	public void insertUser(long uid, String username) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("uid", uid);
		SQLiteDatabase db = this.acquire();
		// Because (username, uid) is the primary key and CONFLICT_IGNORE is set, inserting the
		// same pair again does nothing.
		db.insertWithOnConflict("ignored_users", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		this.close();
	}

	public List<RalbeRaDatabase.LogEntry> getLogEntries(long userId, int limit) {
		SQLiteDatabase db = acquire();
		// Oldest rows come first, capped at limit, so callers replay actions in the order they
		// were logged.
		Cursor cursor = db.query(LOG_TABLE_NAME, null, "uid=?", new String[] {String.valueOf(userId)}, null, null, "_id ASC",  String.valueOf(limit));
		try {
			List<RalbeRaDatabase.LogEntry> entries = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				RalbeRaDatabase.LogEntry entry = new RalbeRaDatabase.LogEntry();
				entry.id = cursor.getLong(cursor.getColumnIndex("_id"));
				long targetUserId = cursor.getLong(cursor.getColumnIndex("uid"));
				entry.username = cursor.getString(cursor.getColumnIndex("username"));
				// A stored action of 1 becomes 2 and any other stored value becomes 1, so every
				// entry carries only 1 or 2.
				int actionId = cursor.getInt(cursor.getColumnIndex("action"));

				// 1 = delete, 2 = add
				entry.action = actionId == 1 ? 2 : 1;
				entries.add(entry);
			}
			return entries;
		} finally {
			cursor.close();
			close();
		}
	}

	public void deleteLogEntries(Collection<RalbeRaDatabase.LogEntry> entries) {
		SQLiteDatabase db = this.acquire();
		// All deletions commit together; an exception before setTransactionSuccessful rolls every
		// one of them back.
		db.beginTransaction();
		try {
			for (RalbeRaDatabase.LogEntry entry : entries) {
				db.delete("ignored_log", "_id=?", new String[]{String.valueOf(entry.id)});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}

	public void replaceUsers(long userId, Set<String> users) {
		SQLiteDatabase db = this.acquire();
		db.beginTransaction();
		try {
			// Clears the rows for every uid, not only userId, before inserting the new set.
			db.delete("ignored_users", null, null);
			for (String username : users) {
				// insertUser acquires and closes the database itself, nested inside this method's
				// acquire.
				this.insertUser(userId, username);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			close();
		}
	}

	public void insertLogEntry(String username, long userId, int action) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("uid", userId);
		// Stores the integer from UnboxedEnums.ordinal, which getLogEntries later maps to 1 or 2.
		values.put("action", b.b.a.m.i.UnboxedEnums.ordinal(action));
		SQLiteDatabase db = acquire();
		db.insertWithOnConflict("ignored_log", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		close();
	}

	/**
	 * One log row: its row id, the target username, and the action, read by the manager as 2 for
	 * add or 1 for delete.
	 */
	public static class LogEntry {
		public long id;
		public String username;
		public int action;
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String databaseName) {
			// Schema version 7; opening a file with a lower version runs onUpgrade.
			super(context, databaseName, null, 7);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ignored_users (username text ,uid long, PRIMARY KEY (username,uid));");
			sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ignored_log (_id integer primary key autoincrement,username text,uid long,action int);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int i, int i1) {
			// Upgrades drop both tables and recreate them, discarding stored users and unsent log
			// rows.
			database.execSQL("DROP TABLE IF EXISTS ignored_users");
			database.execSQL("DROP TABLE IF EXISTS ignored_log");
			this.onCreate(database);
		}
	}

}
