/*
 * Provider that returns a new, empty SnapshotHolder on every get(); the nested class keeps one
 * shared factory instance.
 */
package favorites.sync;

import javax.inject.Provider;

public final class SnapshotHolderFactory implements Provider<SnapshotHolder> {
  @Override
  public SnapshotHolder get() {
    return new SnapshotHolder();
  }

  public static final class SnapshotHolderSingleton {
    public static final SnapshotHolderFactory INSTANCE = new SnapshotHolderFactory();
  }
}
