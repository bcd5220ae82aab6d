/*
 * Injection provider that builds a PreferencesHolder from the injected Context alone; that holder
 * is the type ConsentHolderFactory takes from its holder source.
 */
package app.core.main.consent;

import android.content.Context;

public final class PreferencesHolderFactory implements javax.inject.Provider {
   public final javax.inject.Provider<Context> contextProvider;

   public PreferencesHolderFactory(javax.inject.Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   /**
    * New holder on every call.
    */
   @Override
   public Object get() {
      Context context = this.contextProvider.get();
      return new PreferencesHolder(context);
   }
}
