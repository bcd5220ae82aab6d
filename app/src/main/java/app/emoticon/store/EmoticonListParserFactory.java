/*
 * Provider that resolves both injected providers on every get and builds a fresh
 * EmoticonListParser from them. The response parser and the lifecycle listener become the new
 * parser's environment and logger fields.
 */
package app.emoticon.store;

import javax.inject.Provider;

import app.core.request.JsonResponseParser;
import app.main.AppLifecycleListener;

public final class EmoticonListParserFactory implements Provider {
   public final Provider<JsonResponseParser> environmentProvider;
   public final Provider<AppLifecycleListener> loggerProvider;

   public EmoticonListParserFactory(
           Provider<JsonResponseParser> environment,
           Provider<AppLifecycleListener> logger
   ) {
      this.environmentProvider = environment;
      this.loggerProvider = logger;
   }

   @Override
   public Object get() {
      JsonResponseParser environment = this.environmentProvider.get();
      AppLifecycleListener logger = this.loggerProvider.get();
      return new EmoticonListParser(environment, logger);
   }
}
