/*
 * Hands out the Activity stored in an ActivityModule. It reads the module's field again on each
 * get() and throws NullPointerException with a fixed message when that field is null.
 */
package b.f.m.factories;

import android.app.Activity;

import java.util.Objects;

public final class ActivityProvider implements javax.inject.Provider {

    public final ActivityModule activityModule;

    public ActivityProvider(ActivityModule module) {
        this.activityModule = module;
    }

    @Override public Object get() {
        Activity activity = activityModule.activity;
        Objects.requireNonNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }
}
