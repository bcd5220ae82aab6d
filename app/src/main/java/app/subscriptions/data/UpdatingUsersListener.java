/*
 * Decorates a ChunkListener: each incoming page first gets its users' pending flags set by
 * FollowStateMarker and is then forwarded, so the delegate only sees marked pages. Errors pass
 * straight through.
 */
package app.subscriptions.data;

import app.core.error.ApiException;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.ChunkListener;

public class UpdatingUsersListener implements ChunkListener {
   public final FollowStateMarker marker;
   public final ChunkListener delegate;

   public UpdatingUsersListener(FollowStateMarker marker, ChunkListener listener) {
      this.marker = marker;
      this.delegate = listener;
   }

   @Override
   public void onError(ApiException ex) {
      delegate.onError(ex);
   }

   @Override
   public void onChunk(UserPage page) {
      FollowStateMarker.markFollowing(marker, page);
      delegate.onChunk(page);
   }
}
