/*
 * Performs one page load with the loader when executed, then posts the outcome to the callback
 * through the callback executor.
 */
package app.selvolor;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class PageLoadTask extends ExecutorRunnable {
   /**
    * callback, page and tag are set by the caller before each execute; run reads whatever values
    * they hold when it runs.
    */
   public Callback2<PageResult, ApiException> callback;
   public int page;
   public String tag;
   public final PageLoader loader;

   public PageLoadTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, PageLoader loader) {
      super(backgroundExecutor, callbackExecutor);
      this.loader = loader;
   }

   @Override
   public void run() {
      try {
         // When loadPage throws an ApiException, no success notifier is created; only the error
         // notifier below is posted.
         this.callbackExecutor.execute(new SuccessNotifier(this, this.loader.loadPage(this.tag, this.page)));
      } catch (ApiException e) {
         this.callbackExecutor.execute(new ErrorNotifier(this, e));
      }

   }
}
