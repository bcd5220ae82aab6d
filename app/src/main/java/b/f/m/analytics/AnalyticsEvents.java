/*
 * Declares the analytics calls the app makes: one method per tracked action, each taking a result
 * object that carries that event's numbers or flags, plus screen tracking that takes the Activity.
 * Callers depend on this interface, and AnalyticsEventLogger implements it for Firebase and Google
 * Analytics.
 */
package b.f.m.analytics;

import android.app.Activity;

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

public interface AnalyticsEvents {

    void logSignUp(Counter result);

    void logViewItem(TimedCountResult result);

    void logRate(TimedCounter result);

    void logScreenView(Activity context, String screenName);

    void logLogout(EmptyResult result);

    void logShare(TimedValueResult result);

    void logRateAppStore(PendingResult result);

    void logRateApp(StatusCodeResult result);

    /**
     * AnalyticsEventLogger checks shouldTrackScreen here before delegating to logScreenView.
     */
    void trackScreen(Activity context, ScreenInfo result);

    void logRetentionNotifShown();

    void logReportContent(IntResult result);

    void logUpload(DetailedResult result);

    void logLogin(FlaggedResult result);

    void logRateEnjoying(EnabledResult result);

    void logInterstitialImpression(String result);

    /**
     * Where a tracked action came from (the screen or feature that reports it).
     */
    interface Source {
    }
}
