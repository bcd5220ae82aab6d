/*
 * Runs a share dialog for one image. onCreate reads the URL, file name and caption from the
 * fragment arguments and picks an image loader. createTask hands these to ImageShareWorker, which
 * fetches the bitmap off the main thread and builds the share intent through
 * ImageShareIntentFactory. Back on the main thread the worker starts the chooser or shows an error
 * toast, then dismisses the dialog. The worker holds the dialog only weakly and re-checks it in
 * each callback.
 */
package app.share.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.dialog2.BaseShareDialog;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.main.AppComponent;
import app.main.AppController;

import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;

public class ShareImageTask extends BaseShareDialog<Void, Void, Intent> {
    public Context appContext;
    public AppImageLoader loader;
    public String fileName, url, caption;

    /**
     * A new worker is made with the loader and arguments current at call time, so onCreate must
     * have run first.
     */
    @Override
    public AsyncTask<Void, Void, Intent> createTask() {
        return new ShareImageTask.ImageShareWorker(this, this.loader, new ShareImageTask.ImageShareWorker.ShareImageParams(url, fileName, caption));
    }

    /**
     * getLifecycleActivity() and getArguments() must be non-null here, or this throws a
     * NullPointerException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this.getLifecycleActivity().getApplicationContext();

        this.fileName = this.getArguments().getString("JkIKuHyb6F-JGs");
        this.url = this.getArguments().getString("LLoKIk9j78NxvDgMkd");
        this.caption = this.getArguments().getString("LokU6H6B4gs2-J5sAds");

        // The offline loader is used only when the AppController reports that the offline store
        // can be used; otherwise the regular image loader is used.
        loader = ((AppController) AppComponent.ComponentHolder.getInstance(this.appContext)).canUseOfflineStore() ? getComponent().getOfflineLoader() : getComponent().appImageLoader();
    }

    public static final class ImageShareWorker extends AsyncTask<Void, Void, Intent> {
        /**
         * The weak reference lets the dialog be collected while the fetch runs; if it is gone,
         * both callbacks do nothing.
         */
        public final WeakReference<ShareImageTask> ownerRef;
        public final AppImageLoader loader;
        public final ShareImageTask.ImageShareWorker.ShareImageParams params;

        /**
         * This returns null when the dialog or its activity is gone, when the fetched bitmap is
         * null, or when any exception is thrown, including a failed cast or an IOException from
         * the factory.
         */
        protected Intent doInBackground(Void... voids) {
            ShareImageTask owner = this.ownerRef.get();
            Activity activity = owner != null ? owner.getLifecycleActivity() : null;
            if (activity != null) {
                try {
                    PicassoRequest request = (PicassoRequest) this.loader.load(params.url);
                    // fetch() runs synchronously here, which is acceptable only because this is
                    // the background thread.
                    Bitmap bmp = request.fetch();
                    if (bmp != null) {
                        // The application context is passed so the factory keeps no hold on the
                        // activity.
                        return (new ImageShareIntentFactory()).createImageShareIntent(activity.getApplicationContext(), this.params.url, bmp, this.params.fileName, this.params.caption);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * A null intent shows the download-error toast; a non-null one that no app can handle
         * shows the no-apps toast.
         */
        protected void onPostExecute(Intent intent) {
            ShareImageTask owner = this.ownerRef.get();
            Activity activity = owner != null ? owner.getLifecycleActivity() : null;
            if (activity != null) {
                if (intent != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.error_share_no_apps_found, 1).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.error_downloading_image, 1).show();
                }

                // Any exception from dismiss is swallowed, so an error while closing the dialog
                // cannot crash the callback.
                try {
                    owner.dismiss();
                } catch (Exception e) {
                }
            }

        }

        private ImageShareWorker(ShareImageTask owner, AppImageLoader loader, ShareImageTask.ImageShareWorker.ShareImageParams params) {
            this.ownerRef = new WeakReference<>(owner);
            this.loader = loader;
            this.params = params;
        }

        /**
         * Immutable holder for the three argument strings, copied once so the worker does not read
         * the dialog's fields later.
         */
        public static class ShareImageParams {
            public final String url, fileName, caption;

            public ShareImageParams(String url, String fileName, String caption) {
                this.url = url;
                this.fileName = fileName;
                this.caption = caption;
            }
        }
    }
}
