package app.chat.factory.module;

import app.chat.factory.TokenProvider;

import java.util.Objects;

import d.a.a_2;

/**
 * Exposes the TokenProvider from its provider after checking that neither the module nor the
 * result is null.
 */
public final class ChatModule_ProvideTokenProviderFactory implements a_2 {

  public final ChatModule module;
  public final a_2<TokenProvider> tokenProviderProvider;

  public ChatModule_ProvideTokenProviderFactory(
      final ChatModule module, final a_2<TokenProvider> tokenProviderProvider) {
    this.module = module;
    this.tokenProviderProvider = tokenProviderProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final TokenProvider tokenProvider = tokenProviderProvider.get();
    Objects.requireNonNull(module);
    // A null token provider throws NullPointerException with this message instead of being handed
    // on.
    Objects.requireNonNull(tokenProvider, "Cannot return null from a non-@Nullable @Provides method");
    return tokenProvider;
  }
}
