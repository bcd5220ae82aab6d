/*
 * Sets the pending flag on each user of a UserPage by comparing usernames with the value from the
 * token source. SyncingUsersListener and UpdatingUsersListener call it on every page before
 * passing the page on.
 */
package app.subscriptions.data;

import app.subscriptions.model.SubscriptionUser;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.Dispatcher;
import b.f.m.s0.pipeline.TokenSource;

public class FollowStateMarker implements Dispatcher {
   public final TokenSource currentUserProvider;
   public final SubscriptionApi api;

   public FollowStateMarker(TokenSource currentUserProvider, SubscriptionApi api) {
      this.currentUserProvider = currentUserProvider;
      this.api = api;
   }

   /**
    * Example: with token "Ann", a user named "ann" gets pending true and every other user gets
    * false. A null token leaves the page unchanged.
    */
   public static void markFollowing(FollowStateMarker marker, UserPage page) {
      String username = marker.currentUserProvider.getToken();
      if (username == null) { return; }
      for (SubscriptionUser user : page.users) {
         user.setPending(username.equalsIgnoreCase(user.getUsername()));
      }
   }

}
