/*
 * Returns the HttpPushServer supplied by its provider unchanged after confirming the module and
 * the server are non-null; any reuse of the server comes from that upstream provider.
 */
package app.chat.factory.module;

import app.push.data.HttpPushServer;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvideSocketFactory implements Provider {

  public final ChatModule module;
  public final Provider<HttpPushServer> socketProvider;

  public ChatModule_ProvideSocketFactory(
      final ChatModule module, final Provider<HttpPushServer> socketProvider) {
    this.module = module;
    this.socketProvider = socketProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final HttpPushServer socket = socketProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(socket, "Cannot return null from a non-@Nullable @Provides method");
    return socket;
  }
}
