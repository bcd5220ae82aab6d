/*
 * Thread that drops to Android background priority before running its target.
 */
package app.download;

public class PriorityThread extends Thread {

    public PriorityThread(Runnable target) {
        super(target);
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
