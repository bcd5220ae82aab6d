package app.integrity;

import android.content.Context;

/**
 * Builds a new IntegrityChecker on every get(), using the context supplied by the provider.
 */
public final class IntegrityCheckerFactory implements d.a.a_2<IntegrityChecker> {
  public final d.a.a_2<Context> contextProvider;

  public IntegrityCheckerFactory(d.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntegrityChecker get() {
    Context context = contextProvider.get();
    return new IntegrityChecker(context);
  }
}
