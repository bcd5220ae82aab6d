/*
 * Provider that returns the SharedPrefsStore from the wrapped provider after checking that the
 * module is non-null. The wrapped provider runs first, and a null store throws
 * NullPointerException with the @Provides message.
 */
package app.di.providers;

import b.f.m.b0.a.prefs.SharedPrefsStore;
import java.util.Objects;
import javax.inject.Provider;

public final class ProvidedHFactory implements Provider<SharedPrefsStore> {
  public final AppModule module;
  public final Provider<SharedPrefsStore> provider;

  public ProvidedHFactory(AppModule module, Provider<SharedPrefsStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public SharedPrefsStore get() {
    AppModule appModule = module;
    SharedPrefsStore store = provider.get();
    Objects.requireNonNull(appModule);
    Objects.requireNonNull(store, "Cannot return null from a non-@Nullable @Provides method");
    return store;
  }
}
