/*
 * On each get, builds a new EmoticonName from the String the injected provider supplies.
 */
package app.emoticon.store;

import javax.inject.Provider;

public final class EmoticonNameFactory implements Provider {
   public final Provider<String> provider;

   public EmoticonNameFactory(Provider<String> provider) {
      this.provider = provider;
   }

   @Override
   public Object get() {
      String value = this.provider.get();
      return new EmoticonName(value);
   }
}
