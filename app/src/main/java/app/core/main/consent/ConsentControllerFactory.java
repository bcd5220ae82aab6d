/*
 * Supplies ConsentController instances for dependency injection: each get pulls a context and a
 * ConsentToolHolder from the two injected sources and hands both to a fresh controller, caching
 * nothing between calls.
 */
package app.core.main.consent;

import android.content.Context;

/**
 * Each get call builds a new ConsentController.
 */
public final class ConsentControllerFactory implements javax.inject.Provider {
   public final javax.inject.Provider<Context> contextProvider;
   public final javax.inject.Provider<ConsentToolHolder> holderProvider;

   public ConsentControllerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ConsentToolHolder> holderProvider) {
      this.contextProvider = contextProvider;
      this.holderProvider = holderProvider;
   }

   @Override
   public Object get() {
      Context context = this.contextProvider.get();
      ConsentToolHolder toolHolder = this.holderProvider.get();
      return new ConsentController(context, toolHolder);
   }
}
