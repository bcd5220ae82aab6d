/*
 * Creates follow tasks that run through a freshly built dispatcher and share the locator's
 * listener set.
 */
package b.f.m.s0.cache;

import app.core.task.MainThreadExecutor;
import app.di.NetworkClientFactory;
import b.f.m.s0.pipeline.FetchTask;

public class DataSourceFactory implements FetchTask.FetchTaskFactory {

    public final ServiceLocator locator;

    public DataSourceFactory(ServiceLocator locator) {
        this.locator = locator;
    }

    /**
     * Each call builds a new dispatcher, so tasks share only the listener set, the cookie store
     * and the main-thread executor type.
     */
    public FetchTask create() {
        return new FetchTask(
                NetworkClientFactory.cookieStore, new MainThreadExecutor(),
                locator.createDispatcher(), locator.listeners);
    }
}
