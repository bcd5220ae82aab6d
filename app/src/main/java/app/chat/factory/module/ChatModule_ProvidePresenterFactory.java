/*
 * Passes through the ChatPresenter from its provider, rejecting a null module or presenter with a
 * NullPointerException; under the raw Provider type the result is returned as Object, so callers
 * cast it.
 */
package app.chat.factory.module;

import app.chat.factory.ChatPresenter;

import java.util.Objects;

import javax.inject.Provider;

public final class ChatModule_ProvidePresenterFactory implements Provider {

  public final ChatModule module;
  public final Provider<ChatPresenter> presenterProvider;

  public ChatModule_ProvidePresenterFactory(
      final ChatModule module, final Provider<ChatPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override public Object get() {
    final ChatModule module = this.module;
    final ChatPresenter presenter = presenterProvider.get();
    Objects.requireNonNull(module);
    Objects.requireNonNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
