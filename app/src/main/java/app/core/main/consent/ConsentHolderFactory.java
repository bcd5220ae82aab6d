package app.core.main.consent;

import android.content.Context;

/**
 * Each get call builds a new ConsentToolHolder from the current context and preferences holder
 * values.
 */
public final class ConsentHolderFactory implements d.a.a_2 {
   public final d.a.a_2<Context> contextProvider;
   public final d.a.a_2<PreferencesHolder> holderProvider;

   public ConsentHolderFactory(d.a.a_2<Context> contextProvider, d.a.a_2<PreferencesHolder> holderProvider) {
      this.contextProvider = contextProvider;
      this.holderProvider = holderProvider;
   }

   @Override
   public Object get() {
      Context context = this.contextProvider.get();
      PreferencesHolder preferencesHolder = this.holderProvider.get();
      return new ConsentToolHolder(context, preferencesHolder);
   }
}
