/*
 * Items of one loaded page, and whether the feed has no pages after it.
 */
package app.selvolor;

import app.item.task.ItemList;

public class PageResult {
   public ItemList page;
   public boolean endOfFeed;

   public PageResult(ItemList page, boolean endOfFeed) {
      this.page = page;
      this.endOfFeed = endOfFeed;
   }
}
