/*
 * Pages forward through one tag's gallery, one page at a time, with a single shared PageLoadTask.
 * cancelRequest reloads page 1 through the refresh callback. requestRefresh loads pageIndex
 * through the more callback. Each success advances pageIndex and passes the result to applyResult
 * with mode 1 or 2.
 */
package app.selvolor;

import app.core.error.ApiException;
import app.feed.vote.PagingController;
import app.util.callback.Callback2;

public class TagPagingPresenter extends PagingController {
   public final PageCallback moreCallback = new PageCallback(2);
   /**
    * Next page to load. It starts at 1, becomes 2 after any successful page-1 load, and grows by
    * one after each other success.
    */
   public int pageIndex = 1;
   public final PageCallback refreshCallback;
   public final PageLoadTask source;
   public String tag;

   public TagPagingPresenter(PageLoadTask pageLoadTask) {
      this.refreshCallback = new PageCallback(1);
      this.source = pageLoadTask;
      this.allowBackward = false;
   }

   @Override
   public void reset() {
      super.reset();
   }

   @Override
   public void requestPage() {
      // Backward loading is not supported here; allowBackward is false.
      throw new UnsupportedOperationException();
   }

   @Override
   public void requestRefresh() {
      PageLoadTask task = this.source;
      String tag = this.tag;
      int page = this.pageIndex;
      // The one shared task has its callback, page and tag reassigned before each execute.
      task.callback = this.moreCallback;
      task.page = page;
      task.tag = tag;
      task.backgroundExecutor.execute(task);
   }

   @Override
   public void cancelRequest() {
      PageLoadTask task = this.source;
      String tag = this.tag;
      task.callback = this.refreshCallback;
      task.page = 1;
      task.tag = tag;
      task.backgroundExecutor.execute(task);
   }

   public class PageCallback implements Callback2<PageResult, ApiException> {
      public int page;

      public PageCallback(int page) {
         this.page = page;
      }

      @Override
      public void onError(ApiException feedback) {
         TagPagingPresenter.this.onFeedbackReceived(feedback);
      }

      @Override
      public void onSuccess(PageResult result) {
         // pageIndex advances on every success; a refresh (mode 1) loaded page 1, so it restarts
         // there.
         if (this.page == 1) {
            TagPagingPresenter.this.pageIndex = 1;
         }
         ++TagPagingPresenter.this.pageIndex;
         // Mode 1 comes from cancelRequest and mode 2 from requestRefresh; the end flag is the one
         // the loaded page reported.
         TagPagingPresenter.this.applyResult(new PagingController.PageRequest(result.page, result.endOfFeed), this.page);
      }
   }
}
