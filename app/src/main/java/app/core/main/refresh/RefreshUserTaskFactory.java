package app.core.main.refresh;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.feed.data.ItemRepository;

import d.a.a_2;

public final class RefreshUserTaskFactory implements a_2 {
  public final a_2<BackgroundExecutor> backgroundExecutorProvider;
  public final a_2<CallbackExecutor> callbackExecutorProvider;
  public final a_2<ItemRepository> cacheProvider;

  public RefreshUserTaskFactory(a_2<BackgroundExecutor> backgroundExecutorProvider, a_2<CallbackExecutor> callbackExecutorProvider, a_2<ItemRepository> cacheProvider) {
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.callbackExecutorProvider = callbackExecutorProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Each call builds a new task whose lastValue starts at 0. That value passes the non-negative
   * check if it is never set.
   */
  @Override
  public Object get() {
    return new RefreshUserTask(backgroundExecutorProvider.get(), callbackExecutorProvider.get(), cacheProvider.get());
  }
}
