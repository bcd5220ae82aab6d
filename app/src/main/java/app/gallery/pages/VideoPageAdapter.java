/*
 * Renders video gallery pages and manages their playback. createView inflates a page, builds a
 * VideoPageHolder and registers it by position in holders. Depending on Availability, it then
 * either runs the tap-to-play action at once or first loads a preview image, and the callbacks it
 * wires update the holder as loads finish. Page selection, scrolling and pause or resume all go
 * through pauseOthersExcept, which pauses every playing page but one and may resume that one.
 * onViewRecycled unregisters a page and stops its playback and pending download.
 */
package app.gallery.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.feed.data.PreferencesStore;
import app.gallery.model.VideoItem;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import b.f.m.video.loader.VideoLoader;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.MemeVideoView;
import com.pelrano.memedroid.views.widgets.MemeVideoView.VideoControlImpl;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Item renderer for {@link VideoItem} pages: loads the preview and the video and plays it.
 */
public class VideoPageAdapter extends BaseItemRenderer implements ItemRenderer<VideoItem> {

   /**
    * Image loader for preview images and, when autoplay is not allowed, for warming the cache in
    * preload().
    */
   public final AppImageLoader picasso;
   /**
    * Video loader that downloads full videos into a MemeVideoView. It is also used to preload a
    * URL and to cancel the request tied to a view.
    */
   public final VideoLoader mediaCache;
   /**
    * Consulted on each preload() and createView() call to decide whether autoplay is allowed.
    */
   public final Availability autoplay;
   public final PreferencesStore settings;
   /**
    * Live pages keyed by adapter position. The references are weak, so a collected holder can
    * leave an empty entry until onViewRecycled removes its key; pauseOthersExcept skips such
    * entries.
    */
   public Map<Integer, WeakReference<VideoPageHolder>> holders = new HashMap<>();
   public RenderListener listener;
   /**
    * Last position passed to onPageSelected, or -1 before any selection. Unless a page was created
    * at position -1, that value matches no entry, so no page is kept playing.
    */
   public int currentPosition = -1;

   public VideoPageAdapter (AppImageLoader picasso, VideoLoader mediaCache, Availability autoplay, PreferencesStore settings) {
      this.picasso = picasso;
      this.mediaCache = mediaCache;
      this.autoplay = autoplay;
      this.settings = settings;
   }

   @Override
   public void onPageSelected (int position) {
      currentPosition = position;
   }

   @Override
   public void setListener (RenderListener listener) {
      this.listener = listener;
   }

   @Override
   public void onViewRecycled (View view, int position) {
      // createView stores the holder as the view's tag; views carrying any other tag are left
      // alone.
      Object holdObj = view.getTag();
      if (!(holdObj instanceof VideoPageHolder)) {
         return;
      }
      VideoPageHolder holder = (VideoPageHolder) holdObj;
      holders.remove(holder.position);

      VideoControlImpl vc = (VideoControlImpl) holder.videoControl;
      // Marks the playback as disposed, detaches the prepared and progress listeners, and cancels
      // the pending video request, so nothing loaded later reaches this recycled view.
      MemeVideoView.dispatchPlaybackStatus(vc.videoView, MemeVideoView.PlaybackState.DISPOSED);
      vc.videoView.setOnPreparedListener(null);
      holder.videoView.setProgressListener(null);
      mediaCache.cancelRequest(holder.videoView);
   }

   @Override
   public void setScrolling (boolean active) {
      // While scrolling, every page pauses (-1 keeps none). When scrolling stops, only the
      // selected page may resume.
      if (!active) {
         pauseOthersExcept(currentPosition);
      } else {
         pauseOthersExcept(-1);
      }
   }

   @Override
   public void preload (VideoItem item) {
      if (item == null) {
         return;
      }
      // When autoplay is allowed, the full video is queued for download. Otherwise fetch() warms
      // the image cache for the video URL without binding a target.
      if (autoplay.isAvailable()) {
         mediaCache.preload(item.getFullUrl());
      } else {
         PicassoRequest pRequest = (PicassoRequest) picasso.load(item.getVideoUrl());
         RequestCreator creator = pRequest.createCreator();
         pRequest.applyOptions(creator);
         creator.fetch();
      }
   }

   @Override
   public View createView (VideoItem item, ViewGroup container, int position) {
      LayoutInflater inflater = LayoutInflater.from(container.getContext());
      View view = inflater.inflate(R.layout.page_basic_gallery_video, container, false);

      VideoPageHolder holder = new VideoPageHolder(view);
      WeakReference<VideoPageHolder> holderRef = new WeakReference<>(holder);
      holders.put(position, holderRef);
      holder.position = position;
      holder.audioToggle.setVisibility(View.GONE);

      // Autoplay items get clicks disabled and no mute handler. Other items get a mute toggle
      // whose starting state comes from a stored boolean preference.
      if (item.isAutoPlay()) {
         holder.clickEnabled = false;
         holder.audioToggle.setOnClickListener(null);
      } else {
         holder.clickEnabled = true;
         holder.audioToggle.setOnClickListener(new MuteClickListener(this, holder));
         // The preference defaults to false, so an unset preference starts the video muted. The
         // toggle's look is then updated to match.
         boolean soundEnabled = settings.preferences.getBoolean("idpm_kaesV3XiFi1NtRaROAFwqndIBo8laO3w3gClUjFP", false);
         holder.videoView.setMuteSound(!soundEnabled);
         updateAudioToggle(holder);
      }
      // Each callback gets the weak holder reference and the position, so it can stop acting once
      // the page is gone.
      VideoStateCallback stateCallback = new VideoStateCallback(this, holderRef, position);
      ((VideoControlImpl) holder.videoControl).videoView.mediaCallback = stateCallback;
      holder.progressListener = new VideoProgressListener(this, holderRef, item, position);
      // onPlayVideo starts the full video download. onTapPlay wraps it and is what a tap, or
      // autoplay below, runs.
      final Runnable onPlayVideo = new PreviewLoadRunnable(this, holderRef, item, position);
      Runnable onTapPlay = new VideoPlaybackRunnable(this, holderRef, onPlayVideo);

      // A tap on the play button runs onTapPlay and consumes the event. A downward fling is
      // broadcast through SwipeEventHub; other directions are ignored.
      holder.playPauseButton.setOnTouchListener(new SwipeGestureHandler(holder.context) {
         @Override
         public boolean handleTap() {
            onTapPlay.run();
            return true;
         }

         @Override
         public void handleSwipe(FlingDirection direction) {
            if (direction == FlingDirection.DOWN) {
               SwipeEventHub.instance.notifySwipe(SwipeEventHub.SwipeDirection.DOWN);
            }
         }
      });
      holder.videoView.setOnErrorListener(new VideoErrorListener(this, holderRef, item, position));

      holder.feedbackView.hideContent();

      // With autoplay allowed, the video load starts at once. Otherwise only the preview image
      // loads. Its callback must be set first because VideoLoadRunnable passes
      // holder.previewCallback to the loader.
      if (autoplay.isAvailable()) {
         onTapPlay.run();
      } else {
         holder.previewCallback = new PreviewLoadCallback(this, holderRef, item, position);

         new VideoLoadRunnable(this, holder, item).run();
      }
      bindTitle(holder, item);
      bindUploader(holder, item);
      // Tagging the view lets onViewRecycled find this holder again.
      view.setTag(holder);

      return view;
   }

   public final void updateAudioToggle (VideoPageHolder holder) {
      // The colour and the word follow the current mute state of the video view.
      if (holder.videoView.muted) {
         holder.audioToggle.setBackgroundResource(R.drawable.ic_video_audio_disabled);
         holder.audioToggle.setText(R.string.button_sound_off);
      } else {
         holder.audioToggle.setBackgroundResource(R.drawable.ic_video_audio_enabled);
         holder.audioToggle.setText(R.string.button_sound_on);
      }
   }

   /**
    * Re-enables the play button and picks the play icon. The video-aligned icon shows once the
    * video is ready or while no preview is loaded; only a loaded preview without a ready video
    * gets the preview-aligned icon. Example: previewLoaded true and videoReady false selects the
    * preview icon.
    */
   public final void updateControls (VideoPageHolder holder) {
      holder.playPauseButton.setClickable(true);

      if (holder.videoReady || !holder.previewLoaded) {
         holder.previewAlignView.setVisibility(View.INVISIBLE);
         holder.videoAlignView.setVisibility(View.VISIBLE);
      } else {
         holder.previewAlignView.setVisibility(View.VISIBLE);
         holder.videoAlignView.setVisibility(View.INVISIBLE);
      }
   }

   /**
    * Hides both play icons. It is used while a load runs and whenever a page is paused or started
    * by pauseOthersExcept.
    */
   public final void hideControls (VideoPageHolder holder) {
      holder.previewAlignView.setVisibility(View.INVISIBLE);
      holder.videoAlignView.setVisibility(View.INVISIBLE);
   }

   /**
    * Makes one pass over holders. Every playing page other than except is paused with its icons
    * hidden, and the page at except, if still present, is remembered. After the pass, that page is
    * started only if it is active and not already playing. Example: with except 3 and pages 2 and
    * 3 both playing, page 2 is paused and page 3 is left as it is.
    */
   public final void pauseOthersExcept (int except) {
      VideoPageHolder keepPlaying = null;
      for (Map.Entry<Integer, WeakReference<VideoPageHolder>> entry : holders.entrySet()) {
         WeakReference<VideoPageHolder> holderRef = entry.getValue();
         final VideoPageHolder holder = holderRef.get();
         if (holder == null) {
            continue;
         }
         // The Integer key is unboxed for this comparison, so positions match by value.
         if (entry.getKey() == except) {
            keepPlaying = holder;
         } else if (((VideoControlImpl) holder.videoControl).isPlaying()) {
            hideControls(holder);
            MemeVideoView.dispatchPlaybackStatus(((VideoControlImpl) holder.videoControl).videoView, MemeVideoView.PlaybackState.PAUSED);
         }
      }
      if (keepPlaying != null && keepPlaying.isActive && !((VideoControlImpl) keepPlaying.videoControl).isPlaying()) {
         hideControls(keepPlaying);
         ((VideoControlImpl) keepPlaying.videoControl).play();
      }
   }

   @Override
   public void onPause() {
      // Leaving the screen pauses every page; onResume may restart only the selected one.
      pauseOthersExcept(-1);
   }

   @Override
   public void onResume() {
      pauseOthersExcept(currentPosition);
   }

   /**
    * Views and state of one video page. position is its key in holders, and previewLoaded and
    * videoReady choose the play icon in updateControls.
    */
   public static class VideoPageHolder extends BaseViewHolder {

      public View previewAlignView;
      public View videoAlignView;
      public FrameLayout previewContainer;
      public MemeVideoView videoView;
      public TextView progressLabel;
      public ImageView previewImage;
      public View playPauseButton;
      public TextView audioToggle;
      public View loadingView;
      public int position;
      public boolean isActive;
      public boolean videoReady;
      public boolean previewLoaded;
      public boolean clickEnabled;
      public VideoControlImpl videoControl;
      public VideoLoader.Callback2 progressListener;
      public ImageRequest.Callback2 previewCallback;

      public VideoPageHolder(View view) {
         super(view);
      }

      @Override
      public void initView(View view) {
         // The base views are found first. videoControl is read from the video view, so the video
         // view must be looked up before it.
         super.initView(view);
         videoAlignView = view.findViewById(R.id.page_basic_gallery_video_play_icon_videoview_align);
         previewAlignView = view.findViewById(R.id.page_basic_gallery_video_play_icon_preview_align);
         playPauseButton = view.findViewById(R.id.page_basic_gallery_play_pause_button);
         videoView = (MemeVideoView) view.findViewById(R.id.page_basic_gallery_videoview);
         videoControl = videoView.getMemeVideoViewControl();
         progressLabel = (TextView) view.findViewById(R.id.page_basic_gallery_video_label_progress);
         previewImage = (ImageView) view.findViewById(R.id.page_basic_gallery_video_preview);
         audioToggle = (TextView) view.findViewById(R.id.page_basic_gallery_video_button_toggle_audio);
         loadingView = view.findViewById(R.id.page_basic_gallery_container_loading_views);
         previewContainer = (FrameLayout) view.findViewById(R.id.page_basic_gallery_container_video_preview_aligned);
      }
   }
}
