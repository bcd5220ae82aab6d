/*
 * Click handler that asks the presenter's paging controller for the next page. It does so only
 * while endReached is false, so a finished feed sends no further requests.
 */
package app.gallery.pages;

import android.view.View;

import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.PagingController;

public class PlayPauseClickListener implements View.OnClickListener {

   public final BaseGalleryFragment owner;

   public PlayPauseClickListener (BaseGalleryFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      PagingController pager = ((FeedPresenterImpl) owner.presenter).pagingController;
      if (!pager.endReached) {
         pager.requestNextPage();
      }
   }
}
