/*
 * Provider that creates a new UriFileCopier on each get(), built from the context the injected
 * provider returns.
 */
package app.uri;

import android.content.Context;

public final class UriFileCopierFactory
    implements javax.inject.Provider<app.uri.UriFileCopier> {
  public final javax.inject.Provider<Context> contextProvider;

  public UriFileCopierFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public app.uri.UriFileCopier get() {
    return new app.uri.UriFileCopier(contextProvider.get());
  }
}
