/*
 * Provider that returns a brand-new SyncState on every get(), after requiring a non-null module.
 */
package app.di.providers;

import b.f.m.b0.sync.SyncState;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedKFactory implements Provider<SyncState> {
  public final AppModule module;

  public ProvidedKFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SyncState get() {
    Objects.requireNonNull(module);
    return new SyncState();
  }
}
