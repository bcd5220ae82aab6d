package app.core.main.consent;

import android.content.Context;

public final class PreferencesHolderFactory implements d.a.a_2 {
   public final d.a.a_2<Context> contextProvider;

   public PreferencesHolderFactory(d.a.a_2<Context> contextProvider) {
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
