/*
 * Records which items a user has seen and pushes the pending ones to the server. Items sit in
 * VisitedDatabase with status 0 until syncSeenItems, gated by a rate limiter, runs performSync.
 * performSync reads the pending ids, sends them in batches through registerInBatches and
 * registerSeenItems, and marks the accepted ones registered. Closing a session forces a sync that
 * bypasses the throttle, and old rows are purged by date after every sync attempt.
 */
package b.f.m.seenitems;

import android.content.Context;

import app.ratelimit.ElapsedRateLimiter;
import app.ratelimit.RateLimiter;
import app.ratelimit.TimeSource;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import app.ui2.ListenerView;
import app.auth.session.AuthApi;
import app.auth.session.PrefsSession;
import net.rentarex.Request;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class SeenItemsRepository extends ListenerView implements SeenItemsStore {

    /**
     * Interval handed to the throttle: 5 minutes, which is 300000 ms.
     */
    public static final long THROTTLE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * Rows dated more than 2 hours (7200000 ms) from now in either direction are purged after each
     * sync attempt.
     */
    public static final long CLEANUP_AGE_MS = TimeUnit.HOURS.toMillis(2);

    public final TimeSource throttle = new ElapsedRateLimiter(THROTTLE_INTERVAL_MS);
    /**
     * Field initialisers run after super(context) returns and in textual order, so database is
     * built before api even though api is declared below the constructor.
     */
    public final VisitedDatabase database = new VisitedDatabase(context, "visited.db");

    public SeenItemsRepository(Context context) {
        super(context);
    }

    public final SeenItemsApi api = new SeenItemsApi("https://appv2.app.example/item/", getSession());

    @Override
    public void onSessionOpened() {
        ((RateLimiter) throttle).setLastTime(-1L);
    }

    @Override
    public void onSessionClosed() {
        // Ending a session passes true, so pending items are sent at once without consulting or
        // updating the throttle.
        syncSeenItems(true);
    }

    /**
     *
     * @param synchronously  true to sync regardless of the throttle, without updating it
     */
    public void syncSeenItems(boolean synchronously) {
        AuthApi authApi = getSession();
        // With no stored session nothing is sent and the throttle is untouched, so performSync,
        // which reads the user id from the session, is never reached.
        if (!authApi.hasStoredSession()) {
            return;
        }

        boolean acquired;
        // Only the check-and-acquire is under the lock; performSync runs outside it, so a forced
        // sync can run at the same time as a throttled one.
        synchronized (this) {
            acquired = synchronously || ((RateLimiter) throttle).tryAcquire();
        }

        if (acquired) {
            // a sync that throws is released as successful
            boolean itemsRegistered = true;
            try {
                itemsRegistered = performSync();
            }
            finally {
                // A forced sync never took the throttle, so it does not release it; a throttled
                // sync reports whether items were registered.
                if (!synchronously) {
                    ((RateLimiter) throttle).release(itemsRegistered);
                }
            }
        }
    }

    /**
     * Returns false only when pending ids existed but none ended up registered, because every
     * batch failed or every id was negative; returns true when nothing was pending or any batch
     * succeeded.
     */
    public final boolean performSync() {
        // nothing pending counts as a successful sync
        boolean itemsRegistered = true;
        try {
            long userId = ((PrefsSession) getSession().getSession()).userId;
            Collection<Long> unsyncedIds = database.getUnsyncedIds(userId);

            if (!unsyncedIds.isEmpty()) {

                Collection<Long> syncedIds = registerInBatches(userId, unsyncedIds);
                itemsRegistered = !syncedIds.isEmpty();
                if (itemsRegistered) {
                    database.markRegistered(userId, syncedIds);
                }
            }
        }
        finally {
            // The purge sits in finally, so stale rows are dropped even when reading or sending
            // throws.
            database.deleteOldEntries(CLEANUP_AGE_MS);
        }

        return itemsRegistered;
    }

    /**
     * Example with 1200 non-negative ids: a batch goes out each time the set reaches 501, giving
     * 501, 501 and then 198 in the final call. Only ids from batches whose request succeeded are
     * returned.
     */
    public final Collection<Long> registerInBatches(long userId, Collection<Long> unsyncedIds) {

        Collection<Long> syncedIds = new HashSet<>();
        HashSet<Long> pendingRegistrations = new HashSet<>();

        for (Long id : unsyncedIds) {

            // Negative ids are never added, so they are never sent or marked.
            if (id >= 0) {
                pendingRegistrations.add(id);
            }

            int maxElements = 500;
            // The test is greater-than, so a full batch holds 501 ids.
            if (pendingRegistrations.size() > maxElements) {
                if (registerSeenItems(pendingRegistrations)) {
                    syncedIds.addAll(pendingRegistrations);
                }
                // The batch is cleared whether or not it succeeded; failed ids keep status 0 and
                // are picked up by a later sync unless the age purge removes them first.
                pendingRegistrations.clear();
            }
        }

        // Sends the leftover ids that never filled a batch.
        if(!pendingRegistrations.isEmpty()) {
            if(registerSeenItems(pendingRegistrations)) {
                syncedIds.addAll(pendingRegistrations);
            }
        }
        return syncedIds;
    }

    /**
     * Returns true whenever the response reports success, even if zero items were registered; the
     * statistic grows only by the count the server reports.
     */
    public final boolean registerSeenItems(Collection<Long> unsyncedIds) {
        boolean itemsRegistered = false;
        SeenItemsResponse emptyResponse = new SeenItemsResponse();
        // Ids are sent as a JSON array string, e.g. [12,34], in HashSet iteration order.
        String items = new JSONArray(unsyncedIds).toString();
        Request request = new Request("register_seen_items", 1);
        request.addParam("items", items);
        SeenItemsResponse response = api.sendRequest(emptyResponse, request);
        if (response.isSuccessful()) {
            itemsRegistered = true;

            if (response.itemsRegistered > 0) {

                StatsRepository statsRepository = StatsRepository.RepositoryHolder.getInstance(context);
                statsRepository.addValue(StatType.ITEMS_VISITED, response.itemsRegistered);
            }
        }
        return itemsRegistered;
    }
}
