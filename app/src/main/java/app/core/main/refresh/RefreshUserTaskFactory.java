/*
 * Provider that builds a new RefreshUserTask on each get(). It resolves the background executor,
 * callback executor and item repository from their providers at that moment, so each task gets
 * whatever those providers return at the time.
 */
package app.core.main.refresh;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;

import javax.inject.Provider;

public final class RefreshUserTaskFactory implements Provider {
  /**
   * Raw Provider types mean get() returns Object and callers must cast.
   */
  public final Provider<BackgroundExecutor> backgroundExecutorProvider;
  public final Provider<CallbackExecutor> callbackExecutorProvider;
  public final Provider<ItemRepository> cacheProvider;

  public RefreshUserTaskFactory(Provider<BackgroundExecutor> backgroundExecutorProvider, Provider<CallbackExecutor> callbackExecutorProvider, Provider<ItemRepository> cacheProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.callbackExecutorProvider = callbackExecutorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public Object get() {
    // The returned task's lastValue is 0 until the caller sets it.
    return new RefreshUserTask(backgroundExecutorProvider.get(), callbackExecutorProvider.get(), cacheProvider.get());
  }
}
