package app.subscriptions.data;

import d.a.a_2;

/**
 * Provider that returns a new SubscriptionUsersParser on every get() call.
 */
public final class SubscriptionUsersParserProvider implements a_2 {

   @Override
   public Object get() {
      return new SubscriptionUsersParser();
   }

   public static final class Holder {

      /**
       * The provider has no state, so one shared instance is enough.
       */
      public static final SubscriptionUsersParserProvider INSTANCE = new SubscriptionUsersParserProvider();
   }
}
