/*
 * Saves one image in the background from a share dialog and reports the outcome with a toast.
 * onCreate reads the media id, keys and name from the fragment arguments and gets the ImageSaver
 * injected. createTask then hands those values to a DownloadTask, whose doInBackground wraps them
 * in an ImageRequest for ImageSaver.save. onPostExecute shows a success or error toast and
 * dismisses the dialog if it can still be reached.
 */
package app.media.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import app.dialog2.BaseShareDialog;
import app.media.task.ImageSaver;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ImageDownloadDialog extends BaseShareDialog<Void, Void, ImageSaver.ImageResult> {
   private static final String ARG_MEDIA_KEY = "LLoKIk9j78NxvDgMkd";
   private static final String ARG_ITEM_SOURCE_KEY = "OlYbuyjhFCjb8jFGx";
   private static final String ARG_MEDIA_ID = "PokUJngUSDgA2f_d";
   private static final String ARG_ITEM_SOURCE_NAME = "IkIKuNU_FsUJGs";

   /**
    * Set only by the injection call in onCreate, so a task created before that would receive null
    * here.
    */
   @Inject
   public ImageSaver repository;
   public String sourceKey;
   public long mediaId;
   public String name;
   public String mediaKey;
   public Context context;

   @Override
   public AsyncTask<Void, Void, ImageSaver.ImageResult> createTask() {
      return new DownloadTask(this, repository, mediaId, name, mediaKey, sourceKey, context);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The application context is kept because the task shows its toasts after the dialog may be
      // gone. The cast on the next line needs the application object to be an App.
      this.context = getLifecycleActivity().getApplicationContext();
      ((App) this.context.getApplicationContext()).appComponent.injectImageDownloadDialog(this);
      mediaKey = getArguments().getString(ARG_MEDIA_KEY);
      sourceKey = getArguments().getString(ARG_ITEM_SOURCE_KEY);
      mediaId = getArguments().getLong(ARG_MEDIA_ID);
      // A missing name becomes an empty string, while missing keys stay null and a missing id
      // reads as 0.
      name = getArguments().getString(ARG_ITEM_SOURCE_NAME, "");
   }

   public static final class DownloadTask extends AsyncTask<Void, Void, ImageSaver.ImageResult> {
      public final ImageSaver repository;
      public final String mediaKey;
      public final String sourceKey;
      public final Context appContext;
      /**
       * Held weakly so a running task does not keep the dialog in memory; once the dialog has been
       * collected, onPostExecute skips the dismiss.
       */
      public final WeakReference<ImageDownloadDialog> dialogRef;
      public final String name;
      public long mediaId;

      public DownloadTask(ImageDownloadDialog dialog, ImageSaver repository, long mediaId, String name, String mediaKey, String sourceKey, Context appContext) {
         this.repository = repository;
         this.mediaId = mediaId;
         this.mediaKey = mediaKey;
         this.name = name;
         this.sourceKey = sourceKey;
         this.appContext = appContext.getApplicationContext();
         this.dialogRef = new WeakReference<>(dialog);
      }

      @Override
      public ImageSaver.ImageResult doInBackground(Void... voids) {
         ImageSaver.ImageRequest params = new ImageSaver.ImageRequest(mediaId, name, mediaKey, sourceKey);
         return repository.save(params);
      }

      @Override
      public void onPostExecute(ImageSaver.ImageResult imageResult) {
         super.onPostExecute(imageResult);
         // Success is judged only by a non-null uri; the confirmation text then includes
         // imageResult.name.
         boolean success = imageResult.uri != null;
         Toast toast;

         if (success) {
            toast = Toast.makeText(appContext, appContext.getString(R.string.gallery_download_confirmation,
                    imageResult.name), Toast.LENGTH_LONG);
         } else {
            toast = Toast.makeText(appContext, R.string.error_downloading_image, Toast.LENGTH_LONG);


         }
         toast.show();
         ImageDownloadDialog dialog = dialogRef.get();

         if (dialog != null) {
            try {
               dialog.dismiss();
            } catch (Exception ex) {
               // failures while dismissing are ignored
            }
         }

      }
   }
}
