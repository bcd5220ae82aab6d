package b.f.m.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Holds the Firebase Analytics instance for the application context and sends events whose
 * parameters come as a map of strings.
 */
public class FirebaseLogger {
    public final FirebaseAnalytics analytics;

    public FirebaseLogger(Context context) {
        this.analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public void logMapEvent(String name, Map<String, String> params) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        analytics.logEvent(name, bundle);
    }

    /** Logs a milestone (e.g. "mm_seen_250") as an event of that name without parameters. */
    public void logMilestone(String name) {
        analytics.logEvent(name, null);
    }
}
