/*
 * Told when a user is followed (onAdded) or unfollowed (onRemoved).
 */
package b.f.m.s0.pipeline;

import app.subscriptions.model.SubscriptionUser;

public interface PageListener {

    void onRemoved(SubscriptionUser request);
    void onAdded(SubscriptionUser user);
}
