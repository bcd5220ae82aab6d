/*
 * Counts its latch down once on either success or error, so a waiting thread resumes whatever the
 * outcome.
 */
package favorites.sync;

import app.util.callback.Callback2;
import java.util.concurrent.CountDownLatch;

public class LatchCallback implements Callback2 {
  public final CountDownLatch latch;

  public LatchCallback(SyncController controller, CountDownLatch l) {
    latch = l;
  }

  @Override
  public void onSuccess(Object result) {
    latch.countDown();
  }

  @Override
  public void onError(Object error) {
    latch.countDown();
  }
}
