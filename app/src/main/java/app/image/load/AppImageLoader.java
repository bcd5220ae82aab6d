/*
 * Builds image requests with the app's defaults on top of Picasso. getInstance hands out a shared
 * loader bound to the application context. The base builder's load and resource create a request
 * and pass it through applyDefaults, and loadAvatar and loadResource then override the
 * placeholders those defaults set.
 */
package app.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zalvarex.memedroidpro.R;
import com.squareup.picasso.Picasso;

public class AppImageLoader extends PicassoRequestBuilder implements ImageLoader {
    public static final Object lock = new Object();
    public static AppImageLoader instance;

    public AppImageLoader(Context context) {
        super(context, Picasso.get());
    }

    public static AppImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // Uses the application context so the shared loader does not keep an activity
                // alive.
                instance = new AppImageLoader(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override
    public void applyDefaults(ImageRequest request) {
        ImageRequestBase r = (ImageRequestBase) request;
        r.memoryCache = true;
        r.placeholder = r.new PlaceholderSpec(R.drawable.placeholder_image_loading);
        r.errorPlaceholder = r.new PlaceholderSpec(R.drawable.placeholder_image_error);
        // RGB_565 stores two bytes per pixel without alpha, half the size of ARGB_8888.
        r.config = Bitmap.Config.RGB_565;
    }

    public ImageRequest loadAvatar(String path) {
        ImageRequest request = load(path);
        ImageRequestBase r = (ImageRequestBase) request;
        // load has already applied the defaults, so these assignments replace them; the empty
        // loading spec set below gives applyOptions no loading placeholder to set.
        r.emptyPlaceholder = r.new PlaceholderSpec(R.drawable.default_avatar);
        r.errorPlaceholder = r.new PlaceholderSpec(R.drawable.default_error_avatar);
        r.setLoadingPlaceholder(null);
        return request;
    }
    public ImageRequest loadResource(int resourceId) {
        ImageRequestBase request = (ImageRequestBase) createRequest();
        request.setSource(null, null, resourceId, null);
        applyDefaults(request);
        request.emptyPlaceholder = request.new PlaceholderSpec((Drawable) null);
        request.setLoadingPlaceholder(null);
        request.setErrorPlaceholder(null);
        return request;
    }
}
