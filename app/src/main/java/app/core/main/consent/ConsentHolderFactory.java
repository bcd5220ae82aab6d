/*
 * Injection provider for ConsentToolHolder, whose second input is a PreferencesHolder, the type
 * that PreferencesHolderFactory in this package builds.
 */
package app.core.main.consent;

import android.content.Context;

/**
 * Each get call builds a new ConsentToolHolder from the current context and preferences holder
 * values.
 */
public final class ConsentHolderFactory implements javax.inject.Provider {
   public final javax.inject.Provider<Context> contextProvider;
   public final javax.inject.Provider<PreferencesHolder> holderProvider;

   public ConsentHolderFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PreferencesHolder> holderProvider) {
      this.contextProvider = contextProvider;
      this.holderProvider = holderProvider;
   }

   /**
    * The result is typed Object because the class implements the raw Provider type, so callers
    * cast it.
    */
   @Override
   public Object get() {
      Context context = this.contextProvider.get();
      PreferencesHolder preferencesHolder = this.holderProvider.get();
      // The result is typed Object because the class implements the raw Provider type, so callers
      // must cast it to ConsentToolHolder.
      return new ConsentToolHolder(context, preferencesHolder);
   }
}
