/*
 * Returns a fresh TaskExecutorImpl from every get(), so two calls never share an executor.
 */
package b.f.m.factories;

import app.core.main.executor.TaskExecutorImpl;

public final class VideoTaskQueueProvider implements javax.inject.Provider {

    public final ApplicationModule module;

    public VideoTaskQueueProvider(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new TaskExecutorImpl();
    }

}
