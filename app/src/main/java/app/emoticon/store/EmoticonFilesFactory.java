/*
 * Creates a new EmoticonFiles on each get, using the Context the injected provider returns at that
 * moment.
 */
package app.emoticon.store;

import android.content.Context;

import javax.inject.Provider;

public final class EmoticonFilesFactory implements Provider {
   public final Provider<Context> provider;

   public EmoticonFilesFactory(Provider<Context> provider) {
      this.provider = provider;
   }

   @Override
   public Object get() {
      Context context = this.provider.get();
      return new EmoticonFiles(context);
   }
}
