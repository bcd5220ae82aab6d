/*
 * Shows a loading dialog while a video is saved, then reports the outcome with a toast and closes
 * itself. onCreate reads the timestamp, media key and name from the arguments and gets the
 * VideoDownloadTask injected. onViewCreated copies those values and loadCallback into the task and
 * submits it to the task's background executor. Both callback paths end in onDownloadResult, which
 * counts successful downloads in the stats repository.
 */
package app.media.download;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseDialogFragment;
import app.core.error.ApiException;
import app.media.task.VideoDownloadTask;
import app.media.task.VideoSaver;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import app.util.callback.Callback2;

import com.zalvarex.memedroidpro.R;

import javax.inject.Inject;

public class VideoDownloadDialog extends BaseDialogFragment {
   protected static final String ARG_ITEM_TIMESTAMP = "OkiJCbDXbvGHkDklvB";
   protected static final String KEY_MEDIA_KEY = "LLoKIk9j78NxvDgMkd";
   protected static final String ARG_ITEM_SOURCE_KEY = "OlYbuyjhFCjb8jFGx";
   protected static final String ARG_ITEM_SOURCE_ID = "PokUJngUSDgA2f_d";
   protected static final String ARG_ITEM_SOURCE_NAME = "IkIKuNU_FsUJGs";
   @Inject
   public VideoDownloadTask loader;
   public Context appContext;
   public long timestamp;
   public String mediaKey;
   public String name;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      dimBackground = false;
      getComponent().injectVideoDownloadDialog(this);
      // Kept for the toasts and the stats call in onDownloadResult, which run from the task's
      // callback.
      this.appContext = getLifecycleActivity().getApplicationContext();
      timestamp = getArguments().getLong(ARG_ITEM_TIMESTAMP);
      mediaKey = getArguments().getString(KEY_MEDIA_KEY);
      getArguments().getString(ARG_ITEM_SOURCE_KEY);
      getArguments().getLong(ARG_ITEM_SOURCE_ID);
      // A missing name becomes an empty string, and a missing timestamp reads as 0.
      name = getArguments().getString(ARG_ITEM_SOURCE_NAME, "");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.dialog_loading, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      TextView titleTextView = (TextView) view.findViewById(android.R.id.title);
      titleTextView.setText(view.getContext().getString(R.string.loading));
      // The injected task is configured in place, so every field, including the callback, is set
      // before execute hands it to the executor.
      VideoDownloadTask task = loader;
      task.timestamp = timestamp;
      task.sourceUrl = mediaKey;
      task.title = name;
      task.callback = loadCallback;
      task.backgroundExecutor.execute(task);
   }

   /**
    * Routes both outcomes to onDownloadResult; an error is passed as a null result so it takes the
    * failure branch.
    */
   public Callback2<VideoSaver.VideoResult, ApiException> loadCallback = new Callback2<VideoSaver.VideoResult, ApiException>() {
      @Override
      public void onSuccess(VideoSaver.VideoResult result) {
         onDownloadResult(VideoDownloadDialog.this, result);
      }

      @Override
      public void onError(ApiException error) {
         onDownloadResult(VideoDownloadDialog.this, null);
      }
   };

   /**
    * A result counts as successful only when both it and its uri are non-null. In that case
    * ITEMS_DOWNLOADED grows by 1 and the confirmation toast includes the result's name; otherwise
    * the video error toast is shown. Either way the dialog is then dismissed, and any exception
    * from dismiss is ignored.
    */
   public static void onDownloadResult(VideoDownloadDialog dialog, VideoSaver.VideoResult imageResult) {
      boolean success = imageResult != null && imageResult.uri != null;
      Toast toast;
      if (success) {
         StatsRepository.RepositoryHolder.getInstance(dialog.appContext).addValue(StatType.ITEMS_DOWNLOADED, 1);
         toast = Toast.makeText(dialog.appContext, dialog.appContext.getString(R.string.gallery_download_confirmation,
                 imageResult.name), Toast.LENGTH_LONG);
      } else {
         toast = Toast.makeText(dialog.appContext, R.string.error_downloading_video, Toast.LENGTH_LONG);
      }
      toast.show();
      if (dialog != null) {
         try {
            dialog.dismiss();
         } catch (Exception ex) {
            // failures while dismissing are ignored
         }

      }
   }
}
