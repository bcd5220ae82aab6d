/*
 * Pages through a known list of item ids by asking LoadItemsTask for the items behind one slice of
 * ids at a time. cancelRequest loads up to 100 ids centered on currentId. requestRefresh loads the
 * next 100 after the last shown item, and requestPage loads up to 100 before the first. Slices are
 * found by looking the shown items' ids up in ids. Each callback passes the result to applyResult
 * with mode 1, 2 or 3, plus the atEnd or atStart flag.
 */
package app.browse;

import app.core.error.ApiException;
import app.feed.vote.PagingController;
import app.item.model.Item;
import app.item.model.ObservableItemList;
import app.item.task.ItemList;
import app.item.task.LoadItemsTask;
import app.util.callback.Callback2;
import app.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagingPresenter extends PagingController {
   /**
    * Set when a chosen slice reaches the end (pageIds) or start (requestPage) of ids, then read by
    * the matching callback when its result arrives.
    */
   public boolean atEnd;
   public boolean atStart;
   public final LoadItemsTask source;
   /**
    * Ordered id list to page through; BrowseFragment fills it with repeats removed.
    */
   public List<Long> ids = new ArrayList<>();
   public long currentId;
   public Callback2<ItemList, ApiException> centerCallback = new Callback2<ItemList, ApiException>() {
      @Override
      public void onError(ApiException feedback) {
         PagingPresenter.this.onFeedbackReceived(feedback);
      }

      @Override
      public void onSuccess(ItemList items) {
         // cancelRequest's centered window never updates atEnd, so the flag passed here is
         // whatever the last pageIds() call left.
         PagingPresenter.this.applyResult(new PagingController.PageRequest(items, atEnd), 1);
      }
   };
   public Callback2<ItemList, ApiException> nextCallback = new Callback2<ItemList, ApiException>() {
      @Override
      public void onError(ApiException feedback) {
         PagingPresenter.this.onFeedbackReceived(feedback);
      }

      @Override
      public void onSuccess(ItemList items) {
         PagingPresenter.this.applyResult(new PagingController.PageRequest(items, atEnd), 2);
      }
   };
   public Callback2<ItemList, ApiException> prevCallback = new Callback2<ItemList, ApiException>() {
      @Override
      public void onError(ApiException feedback) {
         PagingPresenter.this.onFeedbackReceived(feedback);
      }

      @Override
      public void onSuccess(ItemList items) {
         PagingPresenter.this.applyResult(new PagingController.PageRequest(items, atStart), 3);
      }
   };

   public PagingPresenter(LoadItemsTask loadItemsTask) {
      this.source = loadItemsTask;
      this.allowBackward = true;
      // Backward paging is turned on, unlike TagPagingPresenter.
      this.prefetchDistance = 10;
   }

   @Override
   public void cancelRequest() {
      List<Long> pageIds;
      if(this.ids.isEmpty()) {
         pageIds = Collections.emptyList();
      } else {
         int index = this.ids.indexOf(this.currentId);
         // A currentId not found in ids falls back to the forward slice from pageIds().
         if(index < 0) {
            pageIds = this.pageIds();
         } else {
            // Example: with currentId at index 120 of 300 ids, indices 70 to 169 are loaded. At
            // index 10, indices 0 to 59 are loaded.
            int from = Math.max(0, index - 50);
            int size = this.ids.size();
            index += 50;
            int to = Math.min(size, index);
            pageIds = this.ids.subList(from, to);
         }
      }

      this.source.start(pageIds, this.centerCallback);
   }

   @Override
   public void requestPage() {
      List pageIds;
      if(this.ids.isEmpty()) {
         pageIds = Collections.emptyList();
      } else {
         // firstIndex stays -1 when nothing is shown yet or the first shown item is not in ids. In
         // that case atStart becomes true and an empty slice is requested.
         int firstIndex = -1;
         List<Item> items = ((ObservableItemList)this.dataSource).items;
         boolean empty = items.isEmpty();
         int from = 0;
         if(!empty) {
            Item first = items.get(0);
            int index = this.ids.indexOf(first.getId());
            if(index >= 0) {
               firstIndex = index;
            }
         }

         // Example: with the first shown item at index 250, indices 150 to 249 are loaded and
         // atStart is false. At index 60, start is -40, so indices 0 to 59 are loaded and atStart
         // becomes true.
         int start = firstIndex - 100;
         if(start <= 0) {
            this.atStart = true;
         } else {
            this.atStart = false;
            from = start;
         }

         pageIds = firstIndex >= 0 ? this.ids.subList(from, firstIndex) : Collections.emptyList();
      }

      this.source.start(pageIds, this.prevCallback);
   }

   @Override
   public void requestRefresh() {
      List<Long> pageIds = this.pageIds();
      this.source.start(pageIds, this.nextCallback);
   }

   public List<Long> pageIds() {
      if(this.ids.isEmpty()) {
         return Collections.emptyList();
      }

      // The cast requires dataSource to be an ObservableItemList.
      List<Item> items = ((ObservableItemList)this.dataSource).items;
      if(items.isEmpty()) {
         List<Long> ids = this.ids;
         // With nothing shown yet, the first 100 ids are loaded, and atEnd is left unchanged on
         // this path.
         return ids.subList(0, Math.min(ids.size(), 100));
      }

      Item last = (Item)ListUtils.getFromEnd(items, 1);
      // If the last shown item is not in ids, paging restarts from index 0.
      int lastIndex = this.ids.indexOf(last.getId());
      int from;
      if(lastIndex >= 0) {
         from = lastIndex + 1;
      } else {
         from = 0;
      }

      // Example: with 250 ids and the last shown item at index 179, to is 280. That passes the
      // size, so indices 180 to 249 are loaded and atEnd is set. At index 49, indices 50 to 149
      // are loaded and atEnd is cleared.
      int to = from + 100;
      if(to >= this.ids.size()) {
         this.atEnd = true;
         to = this.ids.size();
      } else {
         this.atEnd = false;
      }

      if(lastIndex >= this.ids.size()) {
         return Collections.emptyList();
      }

      return this.ids.subList(from, to);
   }
}
