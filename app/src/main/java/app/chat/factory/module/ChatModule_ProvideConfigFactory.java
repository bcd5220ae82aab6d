package app.chat.factory.module;

import app.push.data.ServerUrl;

import java.util.Objects;

import d.a.a_2;

/**
 * Wraps the configured string in a new ServerUrl on every call.
 */
public final class ChatModule_ProvideConfigFactory implements a_2 {

  public final ChatModule module;
  public final a_2<String> configProvider;

  public ChatModule_ProvideConfigFactory(
      final ChatModule module, final a_2<String> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    // Unlike the sibling factories, the string itself is not null-checked here.
    final String key = configProvider.get();
    Objects.requireNonNull(module);
    return new ServerUrl(key);
  }
}
