/*
 * Broadcasts a boolean session state to subscribed callbacks: false when the session closes, and
 * whether a stored session exists when it refreshes. Opening and expiry send nothing. The listener
 * is registered with the account service at construction and never removed.
 */
package app.ui.binding;

import app.account.AccountService;
import app.auth.callback.SessionListener;
import app.chat.callback.ValueSource;

import java.util.HashSet;
import java.util.Set;

public class ConnectionStateNotifier implements ValueSource {

   /**
    * HashSet drops repeated subscriptions of an equal callback; iteration order is unspecified and
    * there is no unsubscribe.
    */
   public final Set<ValueCallback> listeners = new HashSet<>();
   public final AccountService sessionManager;

   public ConnectionStateNotifier(final AccountService sessionManager) {
      this.sessionManager = sessionManager;
      // Field initializers run before the constructor body, so sessionListener is already set when
      // registered here despite being declared below.
      sessionManager.addListener(sessionListener);
   }

   public final SessionListener sessionListener = new SessionListener() {
      @Override
      public void onSessionOpened() {

      }

      @Override
      public void onSessionClosed() {
         // Told while the session still holds (logout clears it next): subscribers get its end.
         for (final ValueCallback listener : listeners) {
            listener.onChanged(false);
         }
      }

      @Override
      public void onSessionExpired() {

      }

      @Override
      public void onSessionRefreshed() {
         notifyListeners(ConnectionStateNotifier.this);
      }
   };

   public static void notifyListeners(final ConnectionStateNotifier notifier) {
      final boolean state = notifier.sessionManager.hasStoredSession();
      for (final ValueCallback listener : notifier.listeners) {
         listener.onChanged(state);
      }
   }

   @Override
   public void subscribe(final ValueCallback callback) {
      listeners.add(callback);
   }
}
