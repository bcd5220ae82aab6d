/*
 * Loads one page of items for a tag. A still-fresh cached result for the same tag and page is
 * returned as is. Otherwise the page is fetched in the desired language, mapped to Item models,
 * wrapped with its end-of-feed flag, and stored in PageCache before being returned.
 */
package app.selvolor;

import app.core.error.ApiException;
import app.feed.data.ItemApi;
import app.feed.data.ItemMapper;
import app.feed.data.ItemPage;
import app.item.model.Item;
import app.item.task.ItemList;
import app.settings2.ChatSettings;

import java.util.List;

public class CachingPageLoader implements PageLoader {

   public final ItemMapper api;
   public final ItemApi session;
   public final ChatSettings settings;
   public final PageCache cache;

   public CachingPageLoader(ItemMapper itemMapper, ItemApi itemApi, ChatSettings settings, PageCache cache) {
      this.api = itemMapper;
      this.session = itemApi;
      this.settings = settings;
      this.cache = cache;

   }

   @Override
   public PageResult loadPage(String tag, int page) throws ApiException {
      // Example: tag "cats" and page 2 give the key "cats_2".
      String cacheKey = tag + "_" + page;
      PageCache pageCache = this.cache;
      PageCache.CacheEntry entry = pageCache.entries.get(cacheKey);
      PageResult cachedResult;
      // An entry that PageCache.isExpired reports as older than 10 seconds counts as a miss; it is
      // refetched and overwritten below.
      if(entry != null && !pageCache.isExpired(entry)) {
         cachedResult = entry.result;
      } else {
         cachedResult = null;
      }

      if(cachedResult != null) {
         return cachedResult;
      }

      int language = this.settings.getDesiredLanguage();
      ItemPage fetched = this.session.fetchByTag(tag, page, language);
      List<Item> items = this.api.toModels(fetched.items);
      PageResult result = new PageResult(new ItemList(items), fetched.endOfFeed);
      PageCache targetCache = this.cache;
      // Locks on the cache, the same lock the cleanup task holds while sweeping, so a put does not
      // interleave with a sweep.
      synchronized(targetCache) {
         targetCache.entries.put(cacheKey, targetCache.new CacheEntry(result, targetCache.clock.getCurrentTime()));
         // A sweep is posted for just after the 10-second expiry, so this entry is removed then
         // unless it has been replaced by a fresher one.
         targetCache.handler.postDelayed(targetCache.cleanupTask, 10001L);
      }

      return result;
   }
}
