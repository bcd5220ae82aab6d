/*
 * Creates every pool thread as a PriorityThread.
 */
package app.download;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable);
    }
}
