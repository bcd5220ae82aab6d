/*
 * Runs a share dialog for one video. onCreate reads the caption, file name and URL from the
 * arguments and takes the video loader from the component. The background task asks the loader for
 * a local URI and builds the intent through VideoShareIntentFactory. The post-execute step starts
 * the chooser or toasts an error, then dismisses the dialog.
 */
package app.share.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dialog2.BaseShareDialog;
import b.f.m.video.loader.VideoLoader;

import com.zalvarex.memedroidpro.R;

import java.io.IOException;
import java.util.Objects;

public class ShareVideoTask extends BaseShareDialog<Void, Void, Intent> {
    public Context appContext;
    public VideoLoader cache;
    public String url, caption, fileName;

    @Override
    public AsyncTask<Void, Void, Intent> createTask() {
        // Being an anonymous inner class, the task refers to this dialog directly rather than
        // through a weak reference.
        return new AsyncTask<Void, Void, Intent>() {
            protected Intent doInBackground(Void... voids) {
                Objects.requireNonNull(ShareVideoTask.this);

                try {
                    // An IOException from getUri or from the factory returns null; other
                    // exceptions are not caught here.
                    Uri uri = cache.getUri(url);
                    FragmentActivity activity = getLifecycleActivity();
                    Intent intent = null;
                    // A null URI or a missing activity yields a null intent, which leads to the
                    // download-error toast.
                    if (uri != null && activity != null) {
                        intent = (new VideoShareIntentFactory()).createVideoShareIntent(activity, url, uri, caption);
                    }

                    return intent;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // The toasts use the stored application context, but they run only while a lifecycle
            // activity still exists.
            protected void onPostExecute(Intent intent) {
                Activity activity = getLifecycleActivity();
                if (activity != null) {
                    if (intent != null) {
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ShareVideoTask.this.appContext, R.string.error_share_no_apps_found, 1).show();
                        }
                    } else {
                        Toast.makeText(ShareVideoTask.this.appContext, R.string.error_downloading_video, 1).show();
                    }

                    try {
                        ShareVideoTask.this.dismiss();
                    } catch (Exception e) {
                    }
                }

            }
        };
    }

    /**
     * getLifecycleActivity() and getArguments() must be non-null when this runs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appContext = this.getLifecycleActivity().getApplicationContext();

        cache = this.getComponent().videoLoader();
        this.caption = this.getArguments().getString("OkiJCbDXbvGHkDklvB");
        this.fileName = this.getArguments().getString("JkIKuHyb6F-JGs");
        this.url = this.getArguments().getString("LLoKIk9j78NxvDgMkd");
    }
}
