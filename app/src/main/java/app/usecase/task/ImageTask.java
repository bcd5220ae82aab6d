/*
 * Runnable task type whose TaskListener is an empty marker interface.
 */
package app.usecase.task;

public interface ImageTask extends Runnable {
    interface TaskListener {
    }
}
