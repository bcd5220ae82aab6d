/*
 * Holds the Context given at construction; the other providers take this module.
 */
package b.f.m.factories;

import android.content.Context;

public class ApplicationModule {

    public final Context context;

    public ApplicationModule(Context context) {
        this.context = context;

    }

}
