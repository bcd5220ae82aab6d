/*
 * Adapts an Action to ExecutorRunnable. The two executors go to the superclass, and run just calls
 * the action's execute, so any threading comes from how the task is scheduled.
 */
package app.ads.action;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;

public class ActionTask extends ExecutorRunnable {

  public final Action action;

  public ActionTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, Action action) {
    super(backgroundExecutor, callbackExecutor);
    this.action = action;
  }

  @Override
  public void run() {
    action.execute();
  }
}
