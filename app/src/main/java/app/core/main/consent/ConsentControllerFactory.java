package app.core.main.consent;

import android.content.Context;

/**
 * Each get call builds a new ConsentController.
 */
public final class ConsentControllerFactory implements d.a.a_2 {
   public final d.a.a_2<Context> contextProvider;
   public final d.a.a_2<ConsentToolHolder> holderProvider;

   public ConsentControllerFactory(d.a.a_2<Context> contextProvider, d.a.a_2<ConsentToolHolder> holderProvider) {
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
