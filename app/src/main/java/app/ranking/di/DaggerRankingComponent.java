/*
 * Hand-wired dependency graph for the ranking feature. initialize creates one provider per type
 * and passes earlier providers into later ones, so objects are built lazily on the first get. Most
 * providers are wrapped in DoubleCheck and so build one instance per component. The four nested
 * classes instead ask AppComponent again on each call. Two presenter chains share the repository:
 * one runs over GlobalRankingLoader and one over WeeklyRankingLoader.
 */
package app.ranking.di;

import android.app.Activity;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

import app.core.request.RequestExecutor;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.di.ErrorMessageProvider;
import app.ranking.data.RankingDataSource;
import app.ranking.data.RankingParser;
import app.ranking.data.RankingRepository;
import app.ranking.load.GlobalRankingLoader;
import app.ranking.load.WeeklyRankingLoader;
import app.ranking.ui.RankingAdapter;
import app.ranking.ui.RankingPresenter;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;

public final class DaggerRankingComponent implements RankingComponent {
  public final AppComponent appComponent;

  public Provider<Activity> activityProvider;

  public Provider<RankingAdapter> viewStateProvider;

  public Provider<BackgroundExecutor> configProvider;

  public Provider<CallbackExecutor> storageProvider;

  public Provider<RequestExecutor> httpClientProvider;

  public Provider<RankingParser> parserProvider;

  public Provider<RankingDataSource> rankingSourceProvider;

  public Provider<RankingRepository> rankingRepositoryProvider;

  public Provider<GlobalRankingLoader> rankingDataProvider;

  public Provider<ErrorMessageProvider> sessionProvider;

  public Provider<RankingPresenter> presenterProvider;

  public Provider<WeeklyRankingLoader> interactorProvider;

  public Provider<RankingPresenter> screenPresenterProvider;

  public DaggerRankingComponent(ActivityModule activityModuleParam,
      RankingModule rankingModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(activityModuleParam, rankingModuleParam, appComponentParam);
  }

  /**
   * Order matters here. Each provider constructor stores the reference it is given, so every field
   * must be assigned before a later constructor receives it. Building rankingSourceProvider ahead
   * of httpClientProvider, for example, would store null and fail on the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final RankingModule rankingModuleParam, final AppComponent appComponentParam) {
    this.activityProvider =
        DoubleCheck.provider(new ActivityProvider(activityModuleParam));
    // DoubleCheck caches the first RankingAdapter, so every get on this component returns that one
    // instance.
    this.viewStateProvider =
        DoubleCheck.provider(new ViewStateProvider(rankingModuleParam));
    // These are not memoized, so each get goes back to AppComponent. The same holds for the
    // storage, HTTP client and session providers.
    this.configProvider = new ConfigProvider(appComponentParam);
    this.storageProvider = new StorageProvider(appComponentParam);
    this.httpClientProvider = new HttpClientProvider(appComponentParam);
    this.parserProvider = DoubleCheck.provider(new RankingParserProvider(rankingModuleParam));
    // This is a chain of per-component singletons: a data source from the client and parser, then
    // a repository from that source. Both loaders below therefore share one repository and one
    // HttpRankingDataSource.
    this.rankingSourceProvider =
        DoubleCheck.provider(new HttpRankingSourceProvider(rankingModuleParam,
            httpClientProvider, parserProvider));
    this.rankingRepositoryProvider =
        DoubleCheck.provider(new RankingRepositoryProvider(rankingModuleParam,
            rankingSourceProvider));
    this.rankingDataProvider =
        DoubleCheck.provider(new RankingDataProvider(rankingModuleParam,
            configProvider, storageProvider, rankingRepositoryProvider));
    this.sessionProvider = new UserSessionProvider(appComponentParam);
    // The global and weekly loaders feed two separate cached RankingPresenterImpl instances,
    // presenterProvider and screenPresenterProvider. Both use the same sessionProvider.
    this.presenterProvider =
        DoubleCheck.provider(new RankingPresenterProvider(rankingModuleParam,
            rankingDataProvider, sessionProvider));
    this.interactorProvider =
        DoubleCheck.provider(new RankingInteractorProvider(rankingModuleParam,
            configProvider, storageProvider, rankingRepositoryProvider));
    this.screenPresenterProvider =
        DoubleCheck.provider(new RankingScreenProvider(rankingModuleParam,
            interactorProvider, sessionProvider));
  }

  /**
   * Adapts an AppComponent method to a raw Provider. get returns Object, so the typed field that
   * holds it receives the value unchecked.
   */
  public static class ConfigProvider implements Provider {
    public final AppComponent appComponent;

    public ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      // requireNonNull throws NullPointerException with this message when AppComponent returns
      // null, so the failure shows at get instead of at a later use.
      return Objects.requireNonNull(appComponent.backgroundExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class StorageProvider implements Provider {
    public final AppComponent appComponent;

    public StorageProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      return Objects.requireNonNull(appComponent.callbackExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class HttpClientProvider implements Provider {
    public final AppComponent appComponent;

    public HttpClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      return Objects.requireNonNull(appComponent.requestExecutor(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class UserSessionProvider implements Provider {
    public final AppComponent appComponent;

    public UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Object get() {
      return Objects.requireNonNull(appComponent.provideErrorMessageProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
