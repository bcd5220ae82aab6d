/*
 * Process-wide database-backed string store in webServicesCache.db, created on the first
 * getInstance call from that call's context; synchronized so concurrent first calls build one
 * instance, and later calls ignore their context.
 */
package app.webcache;

import android.content.Context;

import cache.store.DatabaseCache;
import cache.store.Store;

public class WebServicesCache extends DatabaseCache {

   public static Store<String, String> instance;

   public WebServicesCache(final Context context) {
      super(context, "webServicesCache.db");
   }

   public static synchronized Store<String, String> getInstance(final Context context) {
      if (WebServicesCache.instance == null) {
         WebServicesCache.instance = new WebServicesCache(context);
      }
      return WebServicesCache.instance;
   }
}
