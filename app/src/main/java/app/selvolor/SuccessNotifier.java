/*
 * Runnable that hands a loaded page to the owning PageLoadTask's callback; it is posted on that
 * task's callback executor.
 */
package app.selvolor;

public class SuccessNotifier implements Runnable {
   public final PageLoadTask owner;
   public final PageResult result;

   public SuccessNotifier(PageLoadTask owner, PageResult result) {
      this.owner = owner;
      this.result = result;
   }

   @Override
   public void run() {
      this.owner.callback.onSuccess(this.result);
   }
}
