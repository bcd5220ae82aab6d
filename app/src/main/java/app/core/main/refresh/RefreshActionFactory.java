/*
 * Provider that returns a new RefreshActionImpl on each get(). A single factory is shared through
 * InstanceHolder.
 */
package app.core.main.refresh;

import javax.inject.Provider;

public final class RefreshActionFactory implements Provider {

  @Override
  public Object get() {
    return new RefreshActionImpl();
  }

  /**
   * The nested holder class loads only on first access, so INSTANCE is built lazily and exactly
   * once.
   */
  public static final class InstanceHolder {
    public static final RefreshActionFactory INSTANCE = new RefreshActionFactory();
  }
}
