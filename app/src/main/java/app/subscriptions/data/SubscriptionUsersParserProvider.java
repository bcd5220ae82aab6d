/*
 * Hands out a new SubscriptionUsersParser on each get call, while Holder keeps one shared provider
 * instance.
 */
package app.subscriptions.data;

import javax.inject.Provider;

public final class SubscriptionUsersParserProvider implements Provider {

   @Override
   public Object get() {
      return new SubscriptionUsersParser();
   }

   public static final class Holder {

      public static final SubscriptionUsersParserProvider INSTANCE = new SubscriptionUsersParserProvider();
   }
}
