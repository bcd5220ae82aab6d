/*
 * Carries a single Activity reference, fixed at construction.
 */
package app.gallery.pages;

import android.app.Activity;

public class ActivityHolder {

    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
