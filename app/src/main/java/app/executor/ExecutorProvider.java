/*
 * Provides two thread pools that run work on low-priority worker threads, plus a handler that
 * posts to the main thread, each also exposed under a second field name. Threads come from
 * WorkerThreadFactory, which wraps every task so it lowers its own thread's priority first.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider implements EventHandlerThread {

    /**
     * Four core threads; once four are busy and four tasks wait in the queue, the ninth pending
     * task starts a fifth thread, with no upper limit, and extra threads end after ten idle
     * seconds.
     */
    public ExecutorService primaryExecutor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(4), new WorkerThreadFactory(10));
    public ExecutorService secondaryExecutor = new ThreadPoolExecutor(4, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(4), new WorkerThreadFactory(10));

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // Names under which callers read the same executors and handler.
    public ExecutorService executor = primaryExecutor;
    /**
     * These aliases must stay below the fields they copy: initializers run in textual order, so
     * placed above they would read null.
     */
    public ExecutorService backgroundExecutor = secondaryExecutor;
    public Handler handler = mainHandler;


    public static final class WorkerThreadFactory implements ThreadFactory {
        /**
         * Static and shared by every factory, so names are numbered across both pools in creation
         * order; newThread updates it under the class lock.
         */
        public static int threadCount;
        public WorkerThreadFactory(int i) {

        }

        /**
         * Runs the wrapped task at the given Android thread priority
         */
        public final class PriorityRunnable implements Runnable {
            public final Runnable target;
            public final int priority;

            public PriorityRunnable(Runnable runnable, int i) {
                this.target = runnable;
                this.priority = i;
            }

            @Override
            public void run() {
                // Set inside the new thread itself, since setThreadPriority changes the calling
                // thread; 10 is Android's background priority.
                Process.setThreadPriority(this.priority);
                this.target.run();
            }
        }

        @Override
        public Thread newThread(Runnable runnable) {
            PriorityRunnable priorityRunnable = new PriorityRunnable(runnable, 10);
            String str = "GeckoWorker_";
            synchronized(WorkerThreadFactory.class) {
                StringBuilder sb = new StringBuilder().append(str);
                str = sb.append(threadCount).toString();
                threadCount++;
            }
            Thread thread = new Thread(priorityRunnable, str);

            return thread;
        }
    }
}
