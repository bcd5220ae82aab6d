/*
 * Abstract Runnable that keeps a background executor and a callback executor for subclasses, which
 * supply run themselves.
 */
package app.core.task;

public abstract class ExecutorRunnable implements Runnable {
    public BackgroundExecutor backgroundExecutor;
    public CallbackExecutor callbackExecutor;

    public ExecutorRunnable(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor) {
        this.backgroundExecutor = backgroundExecutor;
        this.callbackExecutor = callbackExecutor;
    }
}
