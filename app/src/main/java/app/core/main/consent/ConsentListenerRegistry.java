/*
 * Contract for keeping consent listeners and starting a consent request that reports back through
 * a Callback2.
 */
package app.core.main.consent;

public interface ConsentListenerRegistry {
   void addListener(ConsentSettings.ConsentListener listener);

   void ensureReady();

   void removeListener(ConsentSettings.ConsentListener listener);

   void requestConsent(Callback2 callback);

   /**
    * Marker type with no methods; implementers cast it to the concrete callback they expect.
    */
   interface Callback2 {
   }
}
