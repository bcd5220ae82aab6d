/*
 * Hands on the ListenerRegistry from its provider as is, after null checks on the module and the
 * registry; nothing is cached here, so every call yields whatever the upstream provider returns.
 */
package app.chat.factory.module;

import app.chat.factory.ListenerRegistry;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvideRegistryFactory implements Provider {

  public final ChatModule module;
  public final Provider<ListenerRegistry> registryProvider;

  public ChatModule_ProvideRegistryFactory(
      final ChatModule module, final Provider<ListenerRegistry> registryProvider) {
    this.module = module;
    this.registryProvider = registryProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final ListenerRegistry registry = registryProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(registry, "Cannot return null from a non-@Nullable @Provides method");
    return registry;
  }
}
