/*
 * Loads an avatar as a 35dp circle-cropped image and hands the drawable to the fragment carried by
 * the registry key. When the URL yields no request, it falls back to the empty-state drawable or
 * resource, then the placeholder drawable or resource, and finally delivers null. Loads that start
 * go through a callback target kept in the request's target registry.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.chat.callback.Registry;
import app.chat.rooms.model.BaseFragment;
import app.image.load.CacheKey;
import app.image.load.ImageLoader;
import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;
import app.image.load.TargetRegistry;

import com.squareup.picasso.RequestCreator;

public class AvatarImageLoader implements Registry {

   public final Context context;
   public final ImageLoader imageRequests;

   public AvatarImageLoader(final Context context, final ImageLoader imageRequests) {
      this.context = context;
      this.imageRequests = imageRequests;
   }

   @Override
   public void register(final String url, final RegistryKey registryKey) {
      // Converts 35dp to pixels for the current screen and truncates; at density 1.5 this is 52.5,
      // giving 52px.
      final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0F, context.getResources().getDisplayMetrics());

      final ImageRequestBase request = (ImageRequestBase) imageRequests.loadAvatar(url);
      request.setTargetSize(px, px);
      // These settings go onto the request before any creator is built from it below.
      request.config = null;
      request.circleCrop = true;

      // One callback serves both the network load and the null result below, always targeting the
      // fragment from the key; the key must be a BaseFragment.ImageKey or the cast fails.
      final CacheKey cacheKey = new CacheKey() {
         @Override
         public void onDrawableReady(final Drawable drawable) {
            BaseFragment.applyDrawable(((BaseFragment.ImageKey) registryKey).fragment, drawable);
         }
      };

      final PicassoRequest picassoRequest = (PicassoRequest) request;
      RequestCreator creator = picassoRequest.createCreator();
      if (creator == null) {
         // nothing to load from the url: use the fallback image, then the placeholder
         final ImageRequestBase.PlaceholderSpec fallback = picassoRequest.emptyPlaceholder;
         // With no empty-state spec the method returns without calling the callback, so the
         // fragment receives no drawable at all.
         if (fallback == null) {
            return;
         }
         final Drawable fallbackDrawable = fallback.drawable;
         if (fallbackDrawable != null) {
            BaseFragment.applyDrawable(((BaseFragment.ImageKey) registryKey).fragment, fallbackDrawable);
            return;
         }
         final int fallbackResId = fallback.resourceId;
         if (fallbackResId != 0) {
            creator = picassoRequest.picasso.load(fallbackResId);
         } else {
            final ImageRequestBase.PlaceholderSpec placeholder = picassoRequest.placeholder;
            final Drawable placeholderDrawable = placeholder.drawable;
            if (placeholderDrawable != null) {
               BaseFragment.applyDrawable(((BaseFragment.ImageKey) registryKey).fragment, placeholderDrawable);
               return;
            }
            final int placeholderResId = placeholder.resourceId;
            if (placeholderResId == 0) {
               cacheKey.onDrawableReady(null);
               return;
            }
            creator = picassoRequest.picasso.load(placeholderResId);
         }
      }

      // Options are applied to every creator, including the resource fallbacks chosen above.
      picassoRequest.applyOptions(creator);
      final TargetRegistry targetRegistry = picassoRequest.targets;
      final TargetRegistry.CallbackTarget target = targetRegistry.new CallbackTarget(cacheKey);
      // Storing the target keeps it reachable during the load, since Picasso holds targets only
      // weakly; it is keyed by this call's own cacheKey, so each call adds a new entry.
      targetRegistry.targets.put(cacheKey, target);
      creator.into(target);
   }
}
