package app.uri;

import android.content.Context;

public final class UriFileCopierFactory
    implements d.a.a_2<app.uri.UriFileCopier> {
  public final d.a.a_2<Context> contextProvider;

  public UriFileCopierFactory(d.a.a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public app.uri.UriFileCopier get() {
    return new app.uri.UriFileCopier(contextProvider.get());
  }
}
