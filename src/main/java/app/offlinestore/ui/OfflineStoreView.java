package app.offlinestore.ui;

import app.feed.vote.FeedContract;

/**
 * Adds nothing to FeedView. It gives the presenter a distinct type for its host.
 */
public interface OfflineStoreView extends FeedContract.FeedView {

}
