/*
 * Keeps the current user's ignore list in SQLite and syncs it with the server. Local changes wait
 * in the log table. syncChanges folds them into add and delete sets, posts them, and pages through
 * the server's full list when the client is stale. syncWithServer then saves the new version and
 * replaces the user table. Unless forced, performSync gates this with a five-minute limiter, and
 * the instance monitor serializes syncs.
 */
package app.ignore;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.account.UserSession;
import app.auth.session.PrefsSession;
import app.ratelimit.ElapsedRateLimiter;
import app.ratelimit.RateLimiter;
import app.ratelimit.TimeSource;
import app.ui2.ListenerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class RalbeRaManager extends ListenerView implements RalbeRaComponent {

	public static final String PREF_SYNC_VERSION = "Ky7S3c_fXd21A";
	public static final String STORE_IGNORED_USERS = "ignored_users.db";

	public static final int CACHE_DURATION_MILLIS = 300000; // 5 min

	public final RalbeRaDatabase database;
	public final RalbeRaSyncService syncService;
	public final TimeSource cacheTimer = new ElapsedRateLimiter(CACHE_DURATION_MILLIS);
	/**
	 * -2 means the version has not yet been read from preferences; -1 is returned when no version
	 * was ever saved.
	 */
	public int cachedSyncVersion = -2;

	public final Object versionLock = new Object();

	/**
	 * Guarded by its own monitor, which NotifyListenersTask holds while it calls back.
	 */
	public final Set<RalbeRaListener> listeners = new HashSet<>();

	public RalbeRaManager(Context context) {
		super(context);
		this.database = new RalbeRaDatabase(context, STORE_IGNORED_USERS);
		this.syncService = new RalbeRaSyncService("https://appv2.backend.example/user_profile/", this.getSession());
	}

	@Override
	public void onSessionOpened() {
		((RateLimiter) cacheTimer).setLastTime(-1L);
	}

	@Override
	public synchronized void onSessionClosed() {
		((RalbeRaManager) RalbeRaComponent.ManagerHolder.getInstance(this.appContext)).performSync(true);
		// -2 is also written to preferences, so the next read returns -2, which the sync service
		// sends as version 0.
		this.saveCachedVersion(-2);
		SQLiteDatabase db = this.database.acquire();
		db.delete("ignored_users", null, null);
		db.delete("ignored_log", null, null);
	}

	public void performSync(boolean force) {
		if (!this.getSession().hasStoredSession()) {
			return;
		}
		if (force) {
			RateLimiter rateLimiter = (RateLimiter) this.cacheTimer;
			rateLimiter.setLastTime(rateLimiter.getCurrentTime());
		}
		// Forced runs skip tryAcquire and never call release. Non-forced runs always report to
		// release, with ok still false if syncWithServer throws.
		if (force || ((RateLimiter) this.cacheTimer).tryAcquire()) {
			boolean ok = false;
			try {
				ok = this.syncWithServer();
			} finally {
				if (!force) {
					((RateLimiter) this.cacheTimer).release(ok);
				}
			}
		}
	}

	public final boolean syncWithServer() {
		synchronized (RalbeRaManager.this) {
			int version = this.getCachedVersion();
			long userId = ((PrefsSession) getSession().getSession()).userId;
			SyncResponse syncResponse = this.syncChanges(userId, version);
			if (!syncResponse.isOk()) {
				return false;
			}
			// syncChanges has already saved the version in this case.
			if (syncResponse.clientUpToDate) {
				return true;
			}
			Set<String> ralbeRa = syncResponse.ralbeRa;

			int newVersion = syncResponse.version;
			synchronized (this) {
				this.saveCachedVersion(newVersion);
				this.database.replaceUsers(userId, ralbeRa);
			}
			return true;
		}
	}

	/**
	 * 0 stands for no loaded session. getRalbeRa then returns an empty set without touching
	 * the database.
	 */
	public final long getCurrentUserId() {
		UserSession session = (UserSession) this.getSession().getSession();
		if (session.isLoaded()) {
			return session.userId;
		}
		return 0L;
	}

	public final int getCachedVersion() {
		synchronized (this.versionLock) {
			if (this.cachedSyncVersion == -2) {
				this.cachedSyncVersion = PreferenceManager.getDefaultSharedPreferences(this.appContext).getInt(PREF_SYNC_VERSION, -1);
			}
			return this.cachedSyncVersion;
		}
	}

	@TargetApi(value = 9)
	public final void saveCachedVersion(int n) {
		synchronized (this.versionLock) {
			this.cachedSyncVersion = n;
			// The field updates at once, while apply writes the preference in the background.
			PreferenceManager.getDefaultSharedPreferences(this.appContext).edit().putInt(PREF_SYNC_VERSION, n).apply();
		}
	}

	public Set<IgnoredUser> getRalbeRa() {
		Cursor cursor = null;
		long userId = this.getCurrentUserId();
		if (userId != 0L) {
			RalbeRaDatabase database = this.database;
			SQLiteDatabase db = database.acquire();
			cursor = db.query("ignored_users", new String[]{"username"}, "uid=?", new String[]{String.valueOf(userId)}, null, null, null);
			try {
				// Duplicates collapse through IgnoredUser's equals and hashCode, and equals
				// ignores case.
				HashSet<IgnoredUser> users = new HashSet<>();

				while (cursor.moveToNext()) {
					String username = cursor.getString(cursor.getColumnIndex("username"));
					IgnoredUser ignoredUser = new IgnoredUser(username);
					users.add(ignoredUser);
				}
				return users;
			} finally {
				cursor.close();
				database.close();
			}
		}
		return Collections.emptySet();
	}

	public boolean isIgnored(String username) {
		boolean ignored = false;

		// Queries the database on every call; a null argument or a null stored name never matches.
		Set<IgnoredUser> username1 = this.getRalbeRa();
		for (IgnoredUser user: username1) {
			String predicate = user.username;
			if (predicate != null)
				if (predicate.equalsIgnoreCase(username)) {
					ignored = true;
					break;
				}
		}

		return ignored;
	}

	public final synchronized SyncResponse syncChanges(long userId, int cachedUserVersion) {
		// Up to 450 of the oldest log rows are folded into add and delete sets and sent with the
		// first page request, at offset 0 and quantity 300.
		List<RalbeRaDatabase.LogEntry> entries = this.database.getLogEntries(userId, 450);
		HashSet<String> toAdd = new HashSet<>();
		HashSet<String> toDelete = new HashSet<>();
		applyLogEntries(entries, toAdd, toDelete);

		SyncResponse response = new SyncResponse();

		response = this.syncService.sendSyncRequest(response, new JSONArray(toAdd).toString(), new JSONArray(toDelete).toString(), cachedUserVersion, 0, 300);
		// On failure the log rows stay, so the same changes are sent again on the next sync.
		if (!response.isOk()) {
			return response;
		}
		// Deletes exactly the rows read above; rows logged since then remain for a later sync.
		this.database.deleteLogEntries(entries);

		if (response.clientUpToDate) {
			int version = response.version;
			if (cachedUserVersion != version) {
				this.saveCachedVersion(version);
			}
			return response;
		}

		int newUserVersion = response.version;
		// limit is the next page's offset. With 650 names, the first reply holds 300, so offset
		// 300 is fetched and limit becomes 600. That page also holds 300, so offset 600 is
		// fetched; it returns 50, which ends the loop with 650 names.
		int limit = 300;
		int retryCount = 0;
		Set<String> ralbeRa = response.ralbeRa;
		// a full page of 300 means more may follow
		while (limit == 0 || response.ralbeRa.size() == 300) {
			response = this.syncService.sendSyncRequest(new SyncResponse(), null, null, cachedUserVersion, limit, 300);
			limit += 300;
			if (!response.isOk()) {
				return response;
			}
			int newVersion = response.version;
			// The server's list changed between pages, so the merged set is dropped. Paging
			// restarts from offset 0 at most twice, because limit 0 forces another pass.
			if (newVersion != newUserVersion) {
				++retryCount;
				ralbeRa.clear();
				if (retryCount <= 2) {
					newUserVersion = newVersion;
					// reset
					limit = 0;
					continue;
				}
				// give up
				response.statusCode = 8008;
				return response;
			}
			Set<String> list = response.ralbeRa;
			if (list != null && !list.isEmpty()) {
				ralbeRa.addAll(response.ralbeRa);
			}
		}
		// Returns the merged pages together with the version they all shared.
		response.statusCode = 0;
		response.ralbeRa = ralbeRa;
		response.version = newUserVersion;
		return response;
	}

	public final void applyLogEntries(List<RalbeRaDatabase.LogEntry> entries, Set<String> add, Set<String> del) {
		for (RalbeRaDatabase.LogEntry entry : entries) {
			// Names are compared in lowercase with the US locale, and each action cancels a
			// pending opposite one. Deleting "Bob" and then adding "bob" leaves both sets empty.
			String username = entry.username.toLowerCase(Locale.US);
			int action = entry.action;

			if (action == 2) {
				if (del.contains(username)) {
					del.remove(username);
				} else {
					add.add(username);
				}
			} else if (action == 1) {
				if (add.contains(username)) {
					add.remove(username);
				} else {
					del.add(username);
				}
			}
		}
	}
}
