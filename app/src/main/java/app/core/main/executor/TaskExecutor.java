/*
 * Type for the app's shared task executor; it adds no members to EventHandlerThread.
 */
package app.core.main.executor;

import app.executor.EventHandlerThread;

public interface TaskExecutor extends EventHandlerThread {

}
