/*
 * Sends Google Analytics hits through two lazily created trackers, one built from the
 * ga_trackingId resource and one from ga_trackingIdGAV. Callers pass an int type, and getTracker
 * maps it through IdEncoder.trackerIndex to pick a tracker, creating it under a lock on the owner
 * on first use. sendEvent and ScreenViewTask both run on the main task executor; they fetch the
 * tracker there, stamp the two custom dimensions and send the hit.
 */
package b.f.m.analytics;

import android.content.Context;

import app.main.LicenseChecker2;
import app.core.main.executor.TaskExecutors;
import app.account.AccountService;
import app.executor.ExecutorProvider;
import base.kit.data.model.types.IdEncoder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalvarex.memedroidpro.R;

public class GoogleAnalyticsTracker {

    public final Context context;
    public final AccountService userState;

    /**
     * Null until getTracker first needs them; getTracker reads and writes them only inside
     * synchronized (owner).
     */
    public Tracker gaTracker;
    public Tracker gavTracker;

    public GoogleAnalyticsTracker(Context context, AccountService userState) {
        // Keeps the application context, so this long-lived object holds no Activity yet can still
        // read resources and the license flavor later.
        this.context = context.getApplicationContext();
        this.userState = userState;
    }

    public static Tracker getTracker(GoogleAnalyticsTracker owner, int screenType) {
        Tracker result;
        // trackerIndex 1 picks the GAV tracker and any other value picks the main one. Locking the
        // owner stops two executor tasks from both creating the same tracker.
        if (IdEncoder.trackerIndex(screenType) == 1) {
            synchronized (owner) {
                if (owner.gavTracker == null) {
                    owner.gavTracker = GoogleAnalytics.getInstance(owner.context).newTracker(owner.context.getString(R.string.ga_trackingIdGAV));
                    owner.gavTracker.enableAutoActivityTracking(false);
                    // GA gives sample rate as a percentage, so this tracker keeps hits from about
                    // 0.01% of clients. Both trackers have auto activity tracking off, so screen
                    // hits come only from explicit sends such as ScreenViewTask.
                    owner.gavTracker.setSampleRate(0.01);
                }
                result = owner.gavTracker;
            }
        } else {
            synchronized (owner) {
                if (owner.gaTracker == null) {
                    owner.gaTracker = GoogleAnalytics.getInstance(owner.context).newTracker(owner.context.getString(R.string.ga_trackingId));
                    owner.gaTracker.enableAutoActivityTracking(false);
                }
                result = owner.gaTracker;
            }
        }
        return result;
    }

    public static void applyCustomDimensions(GoogleAnalyticsTracker owner, HitBuilders.HitBuilder builder) {
        // Evaluated at send time, so each hit reflects the current state: dimension 1 is rg or nrg
        // by registration, and dimension 2 is p or f by license flavor.
        builder.setCustomDimension(1, owner.userState.isRegistered() ? "rg" : "nrg");
        builder.setCustomDimension(2, LicenseChecker2.isFlavorPackage(owner.context) ? "p" : "f");
    }

    /**
     * Returns at once. The tracker lookup, build and send all happen later on the main executor,
     * which reads event only then, so set newSession before calling.
     */
    public void sendEvent(int screenType, final Event event) {
        final int trackerId = screenType;
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new Runnable() {
            @Override
            public void run() {
                Tracker tracker = getTracker(GoogleAnalyticsTracker.this, trackerId);
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                builder.setCategory(event.category).setAction(event.action);
                // The label is optional: the two-argument Event constructor leaves it null, and
                // then no label is set.
                if (event.label != null) {
                    builder.setLabel(event.label);
                }
                if (event.newSession) {
                    builder.setNewSession();
                }
                applyCustomDimensions(GoogleAnalyticsTracker.this, builder);
                tracker.send(builder.build());
            }
        });
    }

    public static class Event {
        public final String category;
        public final String action;
        public final String label;
        /**
         * Unlike the other fields this one is mutable; callers set it after construction so that
         * this hit starts a new GA session.
         */
        public boolean newSession;

        public Event(String category, String action) {
            this.category = category;
            this.action = action;
            this.label = null;
        }

        public Event(String category, String action, String label) {
            this.category = category;
            this.action = action;
            this.label = label;
        }
    }
}
