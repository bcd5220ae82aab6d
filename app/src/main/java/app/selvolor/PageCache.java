/*
 * Short-lived in-memory store of page results keyed by string; an entry counts as expired once it
 * is more than 10 seconds old. Reads check expiry on access. The cleanup task, posted by
 * CachingPageLoader after each put, removes the expired entries.
 */
package app.selvolor;

import android.os.Handler;
import android.os.Looper;

import app.core.clock.Clock;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageCache {
   public final Map<String, CacheEntry> entries;
   public final Runnable cleanupTask;
   public final Handler handler;
   public final Clock clock;

   public PageCache(Clock clock) {
      // The cleanup task is run through this handler on the main looper.
      this.handler = new Handler(Looper.getMainLooper());
      this.entries = new ConcurrentHashMap<>();
      this.cleanupTask = new Runnable() {
         @Override
         public void run() {
            PageCache cache = PageCache.this;
            synchronized(cache) {
               // Iterates over a copy of the key set so entries can be removed during the sweep.
               for(String key : new HashSet<>(cache.entries.keySet())) {
                  CacheEntry entry = cache.entries.get(key);
                  if(entry != null && cache.isExpired(entry)) {
                     cache.entries.remove(key);
                  }
               }

            }
         }
      };
      this.clock = clock;
   }

   public final boolean isExpired(CacheEntry entry) {
      boolean expired;
      // Because the difference is absolute, an entry also counts as expired when the clock reads
      // more than 10 seconds before storedAt.
      if(Math.abs(this.clock.getCurrentTime() - entry.storedAt) > 10000L) {
         expired = true;
      } else {
         expired = false;
      }

      return expired;
   }

   public final class CacheEntry {
      public final PageResult result;
      public final long storedAt;

      public CacheEntry(PageResult result, long storedAt) {
         this.result = result;
         this.storedAt = storedAt;
      }
   }
}
