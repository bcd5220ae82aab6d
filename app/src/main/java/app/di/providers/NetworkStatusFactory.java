/*
 * Provider that builds a new NetworkStatus on every get() from the stored module and a freshly
 * provided Context. The Context provider is called before the module is checked, and a null module
 * throws NullPointerException.
 */
package app.di.providers;

import android.content.Context;
import java.util.Objects;
import javax.inject.Provider;

public final class NetworkStatusFactory implements Provider<NetworkStatus> {
  public final AppModule module;
  public final Provider<Context> contextProvider;

  public NetworkStatusFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatus get() {
    AppModule appModule = module;
    Context context = contextProvider.get();
    Objects.requireNonNull(appModule);
    return new NetworkStatus(appModule, context);
  }
}
