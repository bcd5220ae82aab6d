/*
 * Marker view type for the offline store feed. It adds nothing to FeedPresenter.FeedView.
 */
package app.offlinestore.ui;

import app.feed.vote.FeedPresenter;

public interface OfflineStoreView extends FeedPresenter.FeedView {

}
