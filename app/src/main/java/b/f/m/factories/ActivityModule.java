/*
 * Holds one Activity reference, fixed at construction, for ActivityProvider to hand out.
 */
package b.f.m.factories;

import android.app.Activity;

public class ActivityModule {

    public final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

}
