/*
 * Links favorites sync to session events through its listener. Opening a session enables sync;
 * closing one disables it, waits, then flushes the item store. The sync field must be set before
 * any event arrives.
 */
package favorites.sync;

import app.account.AccountService;
import app.auth.callback.SessionListener;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import sync.queue.ItemStore;
import sync.queue.SyncManager;

public class SyncController {

  public final ItemStore store;
  public final AccountService account;
  public SyncManager sync;

  public SessionListener listener = new SessionListener() {
    @Override
    public void onSessionOpened() {
      sync.setEnabled(true);
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSessionClosed() {
      final CountDownLatch l = new CountDownLatch(1);
      sync.setEnabledAsync(false, new LatchCallback(SyncController.this, l));
      try {
        // The wait is bounded, so flush runs within about four seconds even if the callback never
        // fires, and an interrupt also falls through to flush.
        l.await(4, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      store.flush();
    }

    @Override
    public void onSessionRefreshed() {

    }
  };

  public SyncController(AccountService account, ItemStore store) {
    this.account = account;
    this.store = store;
  }
}
