package app.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the views of an activity: given the activity, it keeps it and its context and lets the
 * subclass look up its views in initActivity.
 */
public abstract class ActivityInitializer {
    public final Activity activity;

    public final Context context;

    public ActivityInitializer(Activity activity) {
        this.activity = activity;
        this.context = activity;
        initActivity(activity);
    }

    public abstract void initActivity(Activity activity);
}
