/*
 * Keeps one process-wide billing manager and starts its billing connection as soon as it is built.
 * getInstance creates the instance on first use and returns the same object afterwards. The
 * constructor does not connect directly; it hands a connection task to the main executor.
 */
package app.core.main.billing;

import android.content.Context;

import app.executor.ExecutorProvider;
import app.cache.BillingConnectionListener;
import app.cache.BillingHelper;
import app.cache.BillingManager;
import app.core.main.executor.TaskExecutors;

public class AppBootstrap extends BillingManager {
    public static AppBootstrap instance;

    /**
     * Synchronized, so concurrent first calls create a single instance; the Context passed on
     * later calls is ignored.
     */
    public static synchronized AppBootstrap getInstance(Context context) {
        if (instance == null) {
            instance = new AppBootstrap(context);
        }
        return instance;
    }

    public AppBootstrap(Context context) {
        super(context);
        // Initialize billing service on startup
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new Runnable() {
            @Override
            public void run() {
                BillingHelper helper = createHelper();
                // The listener gets both this manager and the helper, so connection results can be
                // routed back to this instance.
                helper.connect(new BillingConnectionListener(AppBootstrap.this, helper));
            }
        });
    }
}
