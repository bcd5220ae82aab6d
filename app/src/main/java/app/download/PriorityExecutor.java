/*
 * Fixed pool of three background-priority threads with a PriorityBlockingQueue. submit wraps each
 * ImageFetchTask in a PriorityFuture, which the queue can order and the caller can cancel.
 */
package app.download;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {

    public PriorityExecutor() {
        super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), new PriorityThreadFactory());
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Any Runnable that is not an ImageFetchTask throws ClassCastException here.
        PriorityFuture futureTask = new PriorityFuture((ImageFetchTask) task);
        // While fewer than three threads exist, execute starts a thread for the task instead of
        // queueing it.
        execute(futureTask);
        return futureTask;
    }

    @SuppressWarnings({"rawtypes"})
    public static final class PriorityFuture extends FutureTask<ImageFetchTask> implements Comparable {

        public final ImageFetchTask task;


        public PriorityFuture(ImageFetchTask runnable) {
            // The future's result is null, so get() returns null on success.
            super(runnable, null);
            this.task = runnable;
        }

        // Every task compares as equal
        @Override
        public int compareTo(Object another) {
            return 0;
        }
    }
}
