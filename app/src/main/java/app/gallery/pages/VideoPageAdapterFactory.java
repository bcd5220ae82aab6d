package app.gallery.pages;

import app.feed.data.PreferencesStore;
import app.image.load.AppImageLoader;
import b.f.m.video.loader.VideoLoader;

import d.a.a_2;

/**
 * Each get() builds a new VideoPageAdapter, pulling every dependency from its provider at that
 * moment.
 */
public final class VideoPageAdapterFactory implements a_2 {
   public final a_2<AppImageLoader> mediaLoaderProvider;
   public final a_2<VideoLoader> cacheProvider;
   public final a_2<Availability> settingsProvider;
   public final a_2<PreferencesStore> dataProvider;

   public VideoPageAdapterFactory (a_2<AppImageLoader> mediaLoaderProvider, a_2<VideoLoader> cacheProvider, a_2<Availability> settingsProvider, a_2<PreferencesStore> dataProvider) {
      this.mediaLoaderProvider = mediaLoaderProvider;
      this.cacheProvider = cacheProvider;
      this.settingsProvider = settingsProvider;
      this.dataProvider = dataProvider;
   }

   @Override
   public Object get() {
      AppImageLoader imageLoader = this.mediaLoaderProvider.get();
      VideoLoader videoLoader = this.cacheProvider.get();
      Availability connectivityHelper = this.settingsProvider.get();
      PreferencesStore preferences = this.dataProvider.get();
      // Go by the type parameters, not the field names. settingsProvider supplies Availability,
      // and dataProvider supplies the preferences.
      return new VideoPageAdapter(imageLoader, videoLoader, connectivityHelper, preferences);
   }
}
