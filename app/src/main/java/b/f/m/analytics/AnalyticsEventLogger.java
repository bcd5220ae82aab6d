/*
 * Turns app events into analytics hits for two back ends: Firebase events and user properties, and
 * Google Analytics events sent through GoogleAnalyticsTracker, which runs them on the main task
 * executor. Each log method builds a Bundle or string map from its result object and sends it,
 * often turning a numeric code into a name through IdEncoder. Some methods also send a GA event to
 * tracker type 1, type 2 or both. The Firebase user property UserRegisterStatus is shared state:
 * the constructor seeds it from AccountService, logout sets it to nr and a flagged login sets it
 * to r. logViewItem also advances the rating-prompt view counter and schedules its save.
 */
package b.f.m.analytics;

import android.app.Activity;
import android.os.Bundle;

import app.conversion.ConversionCounter;
import app.conversion.result.Counter;
import app.conversion.result.DetailedResult;
import app.conversion.result.EmptyResult;
import app.conversion.result.EnabledResult;
import app.conversion.result.FlaggedResult;
import app.conversion.result.IntResult;
import app.conversion.result.PendingResult;
import app.conversion.result.StatusCodeResult;
import app.conversion.result.TimedCountResult;
import app.conversion.result.TimedCounter;
import app.conversion.result.TimedValueResult;
import app.core.main.executor.TaskExecutors;
import app.account.AccountService;
import app.executor.ExecutorProvider;
import base.kit.data.model.types.IdEncoder;
import app.util.ListUtils;

import java.util.HashMap;

public class AnalyticsEventLogger implements AnalyticsEvents {

    public final GoogleAnalyticsTracker tracker;
    public final FirebaseLogger firebase;
    /**
     * logViewItem increments this counter's count and drives its pending flag, handler and
     * saveTask directly; no other method here touches it.
     */
    public final ConversionCounter ratingPrompt;
    public final AccountService userStatus;

    public AnalyticsEventLogger(GoogleAnalyticsTracker tracker, FirebaseLogger firebase, ConversionCounter ratingPrompt, AccountService userStatus) {
        this.tracker = tracker;
        this.firebase = firebase;
        this.ratingPrompt = ratingPrompt;
        this.userStatus = userStatus;

        // Seeds the Firebase registration property once, at construction: r when registered, nr
        // otherwise. logLogin and logLogout overwrite it later.
        String userStatusValue = userStatus.isRegistered() ? "r" : "nr";
        this.firebase.getAnalytics().setUserProperty("UserRegisterStatus", userStatusValue);
    }

    @Override
    public void logSignUp(Counter result) {
        // IdEncoder turns the numeric count into the method name sent as sign_up_method.
        String method = IdEncoder.signUpMethodName(result.count);
        Bundle bundle = new Bundle();
        bundle.putString("sign_up_method", method);
        firebase.getAnalytics().logEvent("sign_up", bundle);
    }

    @Override
    public void logViewItem(TimedCountResult result) {
        String contentType = IdEncoder.viewContentType(result.count);
        // item_id carries the timestamp as decimal text.
        String id = String.valueOf(result.timestamp);
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        bundle.putString("item_id", id);
        firebase.getAnalytics().logEvent("view_item", bundle);

        // Milestone counts are logged and flushed at once; other views are flushed after a short delay
        ConversionCounter counter = ratingPrompt;
        // Each view raises the shared count by one. Example: count 99 becomes 100, a milestone, so
        // mm_seen_100 is logged, any posted save is cancelled and saveTask runs right away on this
        // thread. Count 100 becomes 101: if no save is pending, one is posted 2000 ms later. While
        // pending stays true, later views only raise the count, so one posted save covers a burst
        // of views.
        int seen = counter.count + 1;
        counter.count = seen;
        if (seen == 100 || seen == 250 || seen == 500 || seen == 750 || seen == 1000 || seen == 5000 || seen == 10000) {
            counter.logger.logMilestone("mm_seen_" + seen);
            counter.handler.removeCallbacks(counter.saveTask);
            counter.saveTask.run();
        } else if (!counter.pending) {
            counter.pending = true;
            counter.handler.removeCallbacks(counter.saveTask);
            counter.handler.postDelayed(counter.saveTask, 2000L);
        }
    }

    @Override
    public void logRate(TimedCounter result) {
        String type = IdEncoder.rateContentType(result.count);
        String id = String.valueOf(result.timestamp);
        Bundle bundle = ListUtils.bundleOf("content_type", type);
        bundle.putString("item_id", id);
        firebase.getAnalytics().logEvent("Rate", bundle);
    }

    @Override
    public void logScreenView(Activity context, String screenName) {
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new ScreenViewTask(tracker, 1, screenName));
        // Runs on the caller's thread, unlike the GA screen hit just queued on the main executor
        // as a ScreenViewTask with type 1, so the two can land in either order.
        firebase.getAnalytics().setCurrentScreen(context, screenName, null);
    }

    @Override
    public void logLogout(EmptyResult result) {
        GoogleAnalyticsTracker.Event event = new GoogleAnalyticsTracker.Event("USER", "Logout");
        // Each tracker type gets its own Logout event, and each is flagged to start a new GA
        // session. The Firebase event follows, and the registration property drops to nr.
        event.newSession = true;
        tracker.sendEvent(1, event);
        GoogleAnalyticsTracker.Event gavEvent = new GoogleAnalyticsTracker.Event("USER", "Logout");
        gavEvent.newSession = true;
        tracker.sendEvent(2, gavEvent);
        firebase.getAnalytics().logEvent("Logout", null);
        firebase.getAnalytics().setUserProperty("UserRegisterStatus", "nr");
    }

    @Override
    public void logShare(TimedValueResult result) {
        String type = IdEncoder.shareContentType(result.value);
        String id = String.valueOf(result.timestamp);
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        bundle.putString("item_id", id);
        firebase.getAnalytics().logEvent("share", bundle);
    }

    @Override
    public void logRateAppStore(PendingResult result) {
        firebase.getAnalytics().logEvent("RateApp Go AppStore", null);
    }

    @Override
    public void logRateApp(StatusCodeResult result) {
        HashMap<String, String> properties = new HashMap<>();
        // The status code becomes the rating value and is sent as a string map through logMapEvent
        // rather than as a Bundle.
        properties.put("rating", String.valueOf(result.statusCode));

        firebase.logMapEvent("RateApp Enjoying", properties);
    }

    @Override
    public void trackScreen(Activity context, ScreenInfo result) {
        // A screen that returns false from shouldTrackScreen sends nothing to either back end.
        if (result.shouldTrackScreen()) {
            logScreenView(context, result.getScreenName());
        }
    }

    @Override
    public void logRetentionNotifShown() {
        firebase.getAnalytics().logEvent("Ret Notif Show", null);
    }

    @Override
    public void logReportContent(IntResult result) {
        HashMap<String, String> properties = new HashMap<>();
        String type = IdEncoder.reportContentType(result.value);
        properties.put("content_type", type);

        // Firebase receives content_type, the IdEncoder name for result.value, in a Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("content_type", type);
        firebase.getAnalytics().logEvent("Report Content", bundle);
    }

    @Override
    public void logUpload(DetailedResult result) {
        HashMap<String, String> params = new HashMap<>();
        // Every value is sent as a string: message goes under language, and the tags key carries
        // result.cancelled.
        params.put("language", result.message);
        params.put("tags", String.valueOf(result.cancelled));
        params.put("success", String.valueOf(result.success));
        params.put("code", String.valueOf(result.code));
        firebase.logMapEvent("USER_Upload", params);
        // The GA hit goes to tracker type 1, labelled success or fail from the same flag.
        tracker.sendEvent(1, new GoogleAnalyticsTracker.Event("USER", "Upload", result.success ? "success" : "fail"));
    }

    @Override
    public void logLogin(FlaggedResult result) {
        GoogleAnalyticsTracker.Event event = new GoogleAnalyticsTracker.Event("USER", "Login");
        event.newSession = true;
        tracker.sendEvent(1, event);
        GoogleAnalyticsTracker.Event gavEvent = new GoogleAnalyticsTracker.Event("USER", "Login");
        gavEvent.newSession = true;
        tracker.sendEvent(2, gavEvent);
        // GA login events are always sent; the Firebase login event and the r property are set
        // only when the flag is true.
        if (result.flag) {
            firebase.getAnalytics().logEvent("login", null);
            firebase.getAnalytics().setUserProperty("UserRegisterStatus", "r");
        }
    }

    @Override
    public void logRateEnjoying(EnabledResult result) {
        HashMap<String, String> params = new HashMap<>();
        // The map holds a single enjoying key, set to yes or no.
        params.put("enjoying", result.enabled ? "yes" : "no");
        firebase.logMapEvent("RateApp Enjoying", params);
    }

    @Override
    public void logInterstitialImpression(String result) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", result);
        firebase.logMapEvent("GAV_Inter Impression", params);
        // Firebase gets the type string, while the GA hit to tracker type 2 carries no label.
        tracker.sendEvent(2, new GoogleAnalyticsTracker.Event("GAV", "Inter Impression"));
    }
}
