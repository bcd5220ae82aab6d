package app.activity;

import android.app.Activity;

/**
 * Keeps an activity together with the soft input mode a screen switches it to, and the mode it
 * had before, so the screen can restore it.
 */
public class ActivityHolder extends app.gallery.pages.ActivityHolder {

    public final int softInputMode;
    public int previousSoftInputMode;

    public ActivityHolder(Activity activity, int softInputMode) {
        super(activity);
        this.softInputMode = softInputMode;
    }
}
