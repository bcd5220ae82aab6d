package app.core.main.refresh;

import d.a.a_2;

public final class RefreshActionFactory implements a_2 {

  @Override
  public Object get() {
    return new RefreshActionImpl();
  }

  /**
   * This holder class delays creating the shared factory until it is first accessed.
   */
  public static final class InstanceHolder {
    public static final RefreshActionFactory INSTANCE = new RefreshActionFactory();
  }
}
