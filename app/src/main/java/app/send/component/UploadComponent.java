/*
 * Wires the upload screen from the application component and a ComponentModule: context, file
 * copier, base URL, upload service and media uploader feed the send presenter's factory, and tag
 * suggestions use the app component's tag repository and executor.
 */
package app.send.component;

import android.content.Context;

import javax.inject.Provider;

import app.send.di.CommaJoinerFactory;
import app.send.di.SendPresenter;
import app.send.di.SendPresenterFactory;
import app.send.di.SendFailureFactory;
import app.tags.module.ComponentModule;
import app.tags.suggestions.TagSuggestionsInteractor;
import app.uri.UriFileCopier;
import app.uri.UriFileCopierFactory;
import b.f.m.factories.AppComponent;
import upload.media.ApiBaseUrl;
import upload.media.ApiBaseUrlFactory;
import upload.media.MediaTypeResolverFactory;
import upload.media.MediaUploader;
import upload.media.MediaUploaderFactory;
import upload.media.UploadConfigFactory;
import upload.media.UploadItemService;
import upload.media.UploadItemServiceFactory;
import upload.media.VideoCompressorFactory;

/**
 * Wires the upload screen from the application component: the presenter that sends an item and
 * the interactor that looks up tag suggestions. Each get() builds a new instance.
 */
public final class UploadComponent {
	public final AppComponent appComponent;
	public final Provider<TagSuggestionsInteractor> tagsRepositoryProvider;
	public final Provider<SendPresenter> sendPresenterProvider;

	public UploadComponent(final ComponentModule module, final AppComponent appComponent) {
		this.appComponent = appComponent;

		// A method reference, so the application context is fetched from appComponent each time
		// get is called rather than once here.
		final javax.inject.Provider<Context> contextProvider = appComponent::appContext;
		final javax.inject.Provider<UriFileCopier> copierProvider = new UriFileCopierFactory(contextProvider);
		// The base URL is computed by module whenever this provider's get runs, from the app
		// component's API config at that moment.
		final Provider<ApiBaseUrl> baseUrlProvider = new ApiBaseUrlFactory(() -> module.baseUrl(appComponent.apiConfig()));
		final Provider<UploadItemService> serviceProvider = new UploadItemServiceFactory(appComponent::requestExecutor, baseUrlProvider);
		// The video compressor and upload config share copierProvider and the same context source.
		final Provider<MediaUploader> uploaderProvider = new MediaUploaderFactory(
				new MediaTypeResolverFactory(contextProvider),
				new VideoCompressorFactory(contextProvider, copierProvider),
				new UploadConfigFactory(copierProvider, contextProvider));

		// The failure and comma-joiner factories are shared singleton holders; the other arguments
		// defer to appComponent or the providers above each time they are called.
		this.sendPresenterProvider = new SendPresenterFactory(serviceProvider::get, appComponent::analyticsEvents,
				appComponent::statsRepository, contextProvider, uploaderProvider::get,
				SendFailureFactory.InstanceHolder.INSTANCE, CommaJoinerFactory.InstanceHolder.INSTANCE);
		this.tagsRepositoryProvider = () -> new TagSuggestionsInteractor(appComponent.tagRepository(), appComponent.executorService());
	}
}
