/*
 * Injection provider that builds a new IntegrityChecker on every get(), using the context from the
 * injected provider. Each checker therefore caches its own result.
 */
package app.integrity;

import android.content.Context;

public final class IntegrityCheckerFactory implements javax.inject.Provider<IntegrityChecker> {
  public final javax.inject.Provider<Context> contextProvider;

  public IntegrityCheckerFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntegrityChecker get() {
    Context context = contextProvider.get();
    return new IntegrityChecker(context);
  }
}
