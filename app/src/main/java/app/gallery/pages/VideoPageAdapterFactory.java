/*
 * Provider that builds a VideoPageAdapter from four injected providers: an image loader, a video
 * loader, an Availability and a PreferencesStore. Each get() call asks every provider for a value
 * and returns a new adapter. Whether instances are shared therefore depends on those providers.
 */
package app.gallery.pages;

import app.feed.data.PreferencesStore;
import app.image.load.AppImageLoader;
import b.f.m.video.loader.VideoLoader;

import javax.inject.Provider;

public final class VideoPageAdapterFactory implements Provider {
   public final Provider<AppImageLoader> mediaLoaderProvider;
   public final Provider<VideoLoader> cacheProvider;
   public final Provider<Availability> settingsProvider;
   public final Provider<PreferencesStore> dataProvider;

   public VideoPageAdapterFactory (Provider<AppImageLoader> mediaLoaderProvider, Provider<VideoLoader> cacheProvider, Provider<Availability> settingsProvider, Provider<PreferencesStore> dataProvider) {
      this.mediaLoaderProvider = mediaLoaderProvider;
      this.cacheProvider = cacheProvider;
      this.settingsProvider = settingsProvider;
      this.dataProvider = dataProvider;
   }

   @Override
   public Object get() {
      AppImageLoader imageLoader = this.mediaLoaderProvider.get();
      VideoLoader videoLoader = this.cacheProvider.get();
      // settingsProvider supplies the Availability that the adapter consults to decide about
      // autoplay.
      Availability connectivityHelper = this.settingsProvider.get();
      PreferencesStore preferences = this.dataProvider.get();
      return new VideoPageAdapter(imageLoader, videoLoader, connectivityHelper, preferences);
   }
}
