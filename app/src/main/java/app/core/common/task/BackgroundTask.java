package app.core.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task in the manner of AsyncTask: onPreExecute on the calling thread, doInBackground on the
 * given executor, then onProgressUpdate and onPostExecute (or onCancelled) on the main thread.
 * A task runs once.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

    private static Handler mainHandler;

    private final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean resultPosted = new AtomicBoolean();
    private volatile Params[] params;
    public final FutureTask<Result> future;

    public BackgroundTask() {
        future = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Result result = null;
                try {
                    result = doInBackground(params);
                } catch (Throwable t) {
                    cancelled.set(true);
                    throw t;
                } finally {
                    postResult(result);
                }
                return result;
            }
        }) {
            @Override
            protected void done() {
                try {
                    get();
                } catch (InterruptedException | ExecutionException | CancellationException e) {
                    postResult(null);
                }
            }
        };
    }

    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    public void onCancelled(Result result) {
        onCancelled();
    }

    public void onCancelled() {
    }

    /** Runs the task on executor; throws IllegalStateException when it was started before. */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        this.params = params;
        executor.execute(future);
        return this;
    }

    /** Same as executeOnExecutor. */
    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOn(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Hands values to onProgressUpdate on the main thread, unless the task was cancelled. */
    @SafeVarargs
    public final void publishProgress(final Progress... values) {
        if (!isCancelled()) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    private void postResult(final Result result) {
        if (!resultPosted.compareAndSet(false, true)) {
            return;
        }
        handler().post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
