/*
 * Turns account session events into connectivity callbacks. Each ConnectivityListener gets one
 * SessionListener adapter registered with the AccountService. The adapter reports true when a
 * session opens and false when it expires, and reports nothing when a session closes or is
 * refreshed.
 */
package app.chat.factory;

import app.account.AccountService;
import app.auth.callback.SessionListener;
import app.push.domain.port.ConnectivityMonitor;

import java.util.HashMap;
import java.util.Map;

public class ListenerRegistry implements ConnectivityMonitor {

   public final Map<ConnectivityListener, SessionListener> listenerMap = new HashMap<>();

   public final AccountService sessionManager;

   public ListenerRegistry(final AccountService sessionManager) { this.sessionManager = sessionManager; }

   @Override
   public void addListener(final ConnectivityListener listener) {
      // The map is keyed on the listener itself, so adding the same listener twice registers one
      // adapter and each event reaches it once.
      if (listenerMap.containsKey(listener)) {
         return;
      }

      final SessionListener adapter = new SessionListener() {
         @Override
         public void onSessionOpened() {
            listener.onConnectivityChanged(true);
         }

         @Override
         public void onSessionClosed() {
         }

         @Override
         public void onSessionExpired() {
            listener.onConnectivityChanged(false);
         }

         @Override
         public void onSessionRefreshed() {
         }
      };

      sessionManager.addListener(adapter);
      listenerMap.put(listener, adapter);
   }
}
