/*
 * Carries out the rating flow's actions by logging analytics events through AnalyticsEvents rather
 * than touching any screen. Each of the three RateAppActions calls maps to exactly one log call.
 * Each call wraps its argument in a result object: a pending marker, a status code with a message,
 * or an enabled flag.
 */
package app.core.main.rating.data;

import b.f.m.analytics.AnalyticsEvents;
import app.conversion.result.EnabledResult;
import app.conversion.result.PendingResult;
import app.conversion.result.StatusCodeResult;
import app.core.main.rating.domain.RateAppActions;
import app.core.main.rating.domain.RatingResult;

public class AnalyticsRateAppActions implements RateAppActions {

    public final AnalyticsEvents appActions;

    public AnalyticsRateAppActions(AnalyticsEvents appActions) {
        this.appActions = appActions;
    }

    @Override
    public void requestRateDialog() {
        // Asking for the store dialog is logged as still pending, since no outcome exists yet.
        appActions.logRateAppStore(new PendingResult());
    }

    @Override
    public void showRatingResult(RatingResult ratingResult) {
        // Only the code and message are copied out of the result, so later edits to its public
        // fields do not change what was logged.
        appActions.logRateApp(new StatusCodeResult(ratingResult.code, ratingResult.message));
    }

    @Override
    public void setRatingEnabled(boolean b) {
        appActions.logRateEnjoying(new EnabledResult(b));
    }
}
