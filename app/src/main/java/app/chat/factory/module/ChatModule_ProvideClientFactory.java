/*
 * Provides the SharedPrefsPushStatusStore from its provider unchanged, failing fast with a
 * NullPointerException if either the module or the store is null.
 */
package app.chat.factory.module;

import app.push.data.SharedPrefsPushStatusStore;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvideClientFactory implements Provider {

  public final ChatModule module;
  public final Provider<SharedPrefsPushStatusStore> clientProvider;

  public ChatModule_ProvideClientFactory(
      final ChatModule module, final Provider<SharedPrefsPushStatusStore> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final SharedPrefsPushStatusStore client = clientProvider.get();
    Objects.requireNonNull(module);
    // Turns a null from the upstream provider into an immediate error here, not later at whatever
    // consumes the store.
    Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
    return client;
  }
}
