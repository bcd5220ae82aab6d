/*
 * Provider that builds a new SyncController from the current account and item store on every
 * get(); the controller's sync field is left unset here.
 */
package favorites.sync;

import app.account.AccountService;
import javax.inject.Provider;
import sync.queue.ItemStore;

public final class SyncControllerFactory implements Provider<SyncController> {
  public final Provider<AccountService> accountProvider;
  public final Provider<ItemStore> storeProvider;

  public SyncControllerFactory(Provider<AccountService> accountProvider,
      Provider<ItemStore> store) {
    this.accountProvider = accountProvider;
    storeProvider = store;
  }

  @Override
  public SyncController get() {
    return new SyncController(accountProvider.get(), storeProvider.get());
  }
}
