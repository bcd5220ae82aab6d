/*
 * Holds the app-level component and a chat module, and builds a single memoized Activity provider
 * from the activity module during construction. Nothing else is wired; chatModule and appComponent
 * are only stored.
 */
package app.di.chat;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;

public final class ChatComponentImpl implements ChatComponent {
  public final AppComponent appComponent;

  public final ChatModule chatModule;

  public Provider<Activity> activityProvider;

  public ChatComponentImpl(ChatModule chatModuleParam,
      ActivityModule activityModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.chatModule = chatModuleParam;
    // Runs after both fields are assigned, so initialize sees a fully set-up instance.
    initialize(chatModuleParam, activityModuleParam, appComponentParam);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ChatModule chatModuleParam,
      final ActivityModule activityModuleParam,
      final AppComponent appComponentParam) {
    // DoubleCheck caches the first Activity returned, so every later get on this component yields
    // that same instance.
    this.activityProvider =
        DoubleCheck.provider(new ActivityProvider(activityModuleParam));
  }
}
