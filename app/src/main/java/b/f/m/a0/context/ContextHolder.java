/*
 * Keeps the application context of the Context it is given, along with an executor that runs tasks
 * inline and a static slot for one shared instance.
 */
package b.f.m.a0.context;

import android.content.Context;

import app.core.task.RunnableExecutor;

public class ContextHolder {
    // Runs each task right away on the calling thread
    public static final RunnableExecutor DIRECT_EXECUTOR = new RunnableExecutor() {
        @Override
        public void execute(final Runnable command) {
            command.run();
        }
    };

    public Context appContext;

    public ContextHolder(Context context) {
        // Stores getApplicationContext() rather than the passed context, so the holder is tied to
        // the app instead of one component.
        this.appContext = context.getApplicationContext();
    }

    public static class InstanceHolder {
        public static ContextHolder instance;
    }
}
