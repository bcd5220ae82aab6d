/*
 * Sends a moderation report for one item from a report dialog by running a vote task with the
 * REPORT action and blocking until its callback arrives, then turns the outcome into a status code
 * on a ConcreteScreen. onCreate builds the provider chain itself, from the app component through
 * the HTTP moderation API and repository factories, and stores a new VoteTask in presenterHolder.
 * sendReport uses that task, so onCreate must run first. The reason list, the title and the error
 * text come from resources.
 */
package report;

import android.content.Context;
import android.os.Bundle;

import app.feed.data.ApiResponseFactory;
import app.feed.data.ItemJsonParserFactory;
import app.feed.data.ItemMapperFactory;
import app.feed.vote.ItemMapperProvider;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.factories.providers.ExecutorProvider;
import app.factories.providers.DataProvider;
import app.factories.providers.ApplicationContextProvider;
import app.factories.providers.ApiServiceProvider;
import app.factories.providers.PresenterModule;
import app.factories.providers.ModerationRepositoryModule;
import app.factories.providers.ModerationApiModule;
import app.factories.providers.SettingsProvider;
import app.factories.providers.ReportServiceProvider;
import base.kit.app.di.modules.PresenterHolder;
import app.factories.providers.FeedModule;
import app.factories.providers.ClientProvider;
import app.integrity.IntegrityCheckerFactory;
import report.moderation.HttpModerationApiFactory;
import report.moderation.ModerationRepositoryFactory;
import feed.items.ui.FeedPresenterProvider;
import feed.vote.task.FeedService;
import feed.vote.task.LoadItemsTaskProvider;
import feed.vote.task.VoteTask;
import feed.vote.task.VoteTaskProvider;
import app.ui2.ConcreteScreen;
import app.dialog2.ReportDialog;
import app.paging.util.AuthHolder;
import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.util.callback.Callback2;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import dagger.internal.DoubleCheck;

@Deprecated
public class ReportFragment extends ReportDialog {

	/**
	 * Its task is set at the end of onCreate and reused by every sendReport call.
	 */
	public final PresenterHolder presenterHolder = new PresenterHolder();

	/**
	 * Returns only after the task reports back. statusCode is 0 on success and otherwise the
	 * ApiException's errorCode, so an error with code 3 yields a screen whose statusCode is 3.
	 */
	@Override
	public ConcreteScreen sendReport(final Context context, final ReportRequest request) {
		// blocks until the vote task calls back
		final CountDownLatch latch = new CountDownLatch(1);
		final ConcreteScreen result = new ConcreteScreen();
		// Every call uses the same task instance, so each call overwrites the id, callback and
		// action left by the previous one.
		final VoteTask task = presenterHolder.task;
		task.voteId = request.targetId;
		// Each branch writes statusCode before counting down, and the latch's happens-before
		// ordering makes that write visible to the thread returning from await.
		task.voteCallback = new Callback2<Long, ApiException>() {
			@Override
			public void onSuccess(Long value) {
				result.statusCode = 0;
				latch.countDown();
			}

			@Override
			public void onError(ApiException value) {
				result.statusCode = value.errorCode;
				latch.countDown();
			}
		};
		task.voteAction = FeedService.VoteAction.REPORT;
		// The task runs on its own background executor rather than the calling thread, while this
		// thread waits below.
		task.backgroundExecutor.execute(task);

		try {
			latch.await();
		} catch (InterruptedException ignored) { }

		return result;
	}

	@Override
	public int getReasonsResId() {
		// String-array resource holding the reasons the dialog offers.
		return R.array.report_moderation_reasons;
	}

	@Override
	public String getTitle() {
		return getString(R.string.image_report_title);
	}

	@Override
	public String getCustomErrorMessage(Context context) {
		return context.getString(R.string.image_report_error_already_reported);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the moderation object graph is wired by hand
		AppComponent component = getComponent();
		// Fails fast with a NullPointerException when the component or navigator is missing,
		// before any provider is built.
		Objects.requireNonNull(component);
		ActivityModule activityModule = getNavigator();
		Objects.requireNonNull(activityModule);
		AuthHolder.checkBuilderRequirement(activityModule, ActivityModule.class);
		FeedModule reportModule = new FeedModule();
		AuthHolder.checkBuilderRequirement(component, AppComponent.class);
		ActivityProvider activityProvider = new ActivityProvider(activityModule);
		if ((Object) activityProvider instanceof DoubleCheck) { }
		ExecutorProvider backgroundExecutorProvider = new ExecutorProvider(component);
		DataProvider callbackExecutorProvider = new DataProvider(component);
		ApplicationContextProvider settingsProvider = new ApplicationContextProvider(component);
		ClientProvider requestExecutorProvider = new ClientProvider(component);
		ApiServiceProvider integrityInputProvider = new ApiServiceProvider(component);
		IntegrityCheckerFactory integrityCheckerFactory = new IntegrityCheckerFactory(integrityInputProvider);
		// The response parser, and later the item mapper, come from singleton holders, so the same
		// instances feed every factory here.
		ApiResponseFactory responseParserFactory = ApiResponseFactory.InstanceHolder.INSTANCE;
		ItemJsonParserFactory itemJsonParserFactory = new ItemJsonParserFactory(responseParserFactory, integrityCheckerFactory);
		HttpModerationApiFactory apiFactory = new HttpModerationApiFactory(requestExecutorProvider, itemJsonParserFactory, responseParserFactory);
		javax.inject.Provider apiProvider = new ModerationApiModule(reportModule, apiFactory);
		// DoubleCheck.provider memoizes the API provider, so every repository built below shares
		// one moderation API instance, created on first use.
		javax.inject.Provider cachedApiProvider = !(apiProvider instanceof DoubleCheck) ? DoubleCheck.provider(apiProvider) : apiProvider;
		ItemMapperFactory itemMapperFactory = ItemMapperFactory.InstanceHolder.INSTANCE;
		ModerationRepositoryFactory repositoryFactory = new ModerationRepositoryFactory(settingsProvider, cachedApiProvider, itemMapperFactory);
		javax.inject.Provider serviceProvider = new ModerationRepositoryModule(reportModule, repositoryFactory);
		// The repository provider is memoized the same way, so the task providers and the get()
		// call below all see one FeedService.
		if (!(serviceProvider instanceof DoubleCheck)) {
			serviceProvider = DoubleCheck.provider(serviceProvider);
		}
		LoadItemsTaskProvider loadItemsTaskProvider = new LoadItemsTaskProvider(backgroundExecutorProvider, callbackExecutorProvider, serviceProvider);
		VoteTaskProvider voteTaskProvider = new VoteTaskProvider(backgroundExecutorProvider, callbackExecutorProvider, serviceProvider);
		SettingsProvider presenterDependencyProvider = new SettingsProvider(component);
		ReportServiceProvider presenterExtraDependencyProvider = new ReportServiceProvider(component);
		ItemMapperProvider itemMapperProvider = ItemMapperProvider.InstanceHolder.instance;
		FeedPresenterProvider feedPresenterProvider = new FeedPresenterProvider(loadItemsTaskProvider, voteTaskProvider, itemMapperProvider,
				presenterDependencyProvider, presenterExtraDependencyProvider);
		if ((Object) new PresenterModule(reportModule, feedPresenterProvider) instanceof DoubleCheck) { }
		PresenterHolder holder = presenterHolder;
		BackgroundExecutor backgroundExecutor = component.backgroundExecutor();
		// A null return from these component methods throws at once with Dagger's standard
		// message, instead of failing later inside the task.
		Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
		CallbackExecutor callbackExecutor = component.callbackExecutor();
		Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
		// Calling get() on the memoized provider creates the repository and its API if needed; the
		// VoteTask built from it is the one sendReport submits.
		FeedService service = (FeedService) serviceProvider.get();
		holder.task = new VoteTask(backgroundExecutor, callbackExecutor, service);
	}

}
