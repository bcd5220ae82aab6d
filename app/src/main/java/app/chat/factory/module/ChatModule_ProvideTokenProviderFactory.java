/*
 * Exposes the TokenProvider from its provider with null checks on the module and the result, so a
 * missing instance surfaces here as a NullPointerException with a fixed message.
 */
package app.chat.factory.module;

import app.chat.factory.TokenProvider;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvideTokenProviderFactory implements Provider {

  public final ChatModule module;
  public final Provider<TokenProvider> tokenProviderProvider;

  public ChatModule_ProvideTokenProviderFactory(
      final ChatModule module, final Provider<TokenProvider> tokenProviderProvider) {
    this.module = module;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final TokenProvider tokenProvider = tokenProviderProvider.get();
    // The module check runs after the provider call, so the provider is queried even when the
    // module is null.
    Objects.requireNonNull(module);
    Objects.requireNonNull(tokenProvider, "Cannot return null from a non-@Nullable @Provides method");
    return tokenProvider;
  }
}
