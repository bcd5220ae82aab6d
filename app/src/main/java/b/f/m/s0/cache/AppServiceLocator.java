/*
 * Lazily creates and caches one shared locator in a static field. The synchronized getInstance
 * builds it on the first call and returns the cached one after that, ignoring any later context.
 */
package b.f.m.s0.cache;

import android.content.Context;

public class AppServiceLocator extends ServiceLocator {

    public static synchronized AppServiceLocator getInstance(Context context) {
        return instance == null ? instance = new AppServiceLocator(context) : instance;
    }

    public static AppServiceLocator instance;

    public AppServiceLocator(Context context) {
        super(context);
    }
}
