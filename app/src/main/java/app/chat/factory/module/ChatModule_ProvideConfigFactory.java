/*
 * Wraps the string from its provider in a new ServerUrl on each get() call; unlike its sibling
 * providers it checks only the module for null, not the string.
 */
package app.chat.factory.module;

import app.push.data.ServerUrl;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvideConfigFactory implements Provider {

  public final ChatModule module;
  public final Provider<String> configProvider;

  public ChatModule_ProvideConfigFactory(
      final ChatModule module, final Provider<String> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final String key = configProvider.get();
    Objects.requireNonNull(module);
    return new ServerUrl(key);
  }
}
