/*
 * Persists the rate-app state in SharedPreferences, with one key for each flag or timestamp. It
 * also answers two questions from the platform: whether Google Play services is usable and when
 * the app was first installed. Setters commit with apply(), so the value is visible to the next
 * read on this instance at once while the disk write happens in the background. RatingPolicy reads
 * these values to decide whether to suggest rating.
 */
package app.core.main.rating.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.core.main.rating.domain.RatingStore;

public class SharedPrefsRatingStore implements RatingStore {

    public final Context appContext;
    public final SharedPreferences prefs;

    public SharedPrefsRatingStore(Context context, SharedPreferences prefs) {
        this.prefs = prefs;
        // Holding the application context instead of the passed one keeps a short-lived Activity
        // from being retained by this store.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean isRatingDone() {
        return prefs.getBoolean("rasp_KiQyPRnGvQuR9NpNn942", false);
    }

    @Override
    public boolean isRatingSkipped() {
        return prefs.getBoolean("rasp_paWKrHcQsttN6ywfXsc2", false);
    }

    @Override
    public void setRatingSkipped(boolean skipped) {
        prefs.edit().putBoolean("rasp_paWKrHcQsttN6ywfXsc2", skipped).apply();
    }

    @Override
    public long getFirstLaunchTime() {
        // The -1 default marks a timestamp that was never recorded. Against a current time T, the
        // gap |T - (-1)| is huge, so interval checks treat it as long elapsed.
        return prefs.getLong("rasp_htxOeDRgrlmfRgWnZGTE", -1);
    }

    @Override
    public long getLastPromptTime() {
        // A prompt that was never shown also reads -1, so the interval since the last prompt
        // counts as elapsed.
        return prefs.getLong("rasp_Ho8Rvpxm5zbEIaAenorD", -1);
    }

    @Override
    public boolean isPlayServicesAvailable() {
        // Anything other than ConnectionResult.SUCCESS, including missing, disabled or outdated
        // services, counts as unavailable.
        boolean available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS;
        return available;
    }

    @Override
    public void setRatingDone(boolean b) {
        prefs.edit().putBoolean("rasp_KiQyPRnGvQuR9NpNn942", b).apply();
    }

    @Override
    public void setLastPromptTime(long value) {
        prefs.edit().putLong("rasp_Ho8Rvpxm5zbEIaAenorD", value).apply();
    }

    @Override
    public long getInstallTime() {
        try {
            PackageManager pm = appContext.getPackageManager();
            // firstInstallTime is in epoch milliseconds, the same scale as the other timestamps.
            return pm.getPackageInfo(appContext.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the method returns 0 (the epoch), which any later
            // time exceeds by far more than five days.
            return 0;
        }
    }

}
