package app.main;

import app.account.AccountService;
import app.account.SessionPrefs;
import app.install.AppInstallId;
import app.stats2.StatsRepository;
import app.webcache.WebServicesCache;
import b.f.m.seenitems.SeenItemsStore;

/**
 * Robolectric builds a new Application (with empty preferences and databases) for each test but
 * keeps static fields within one JVM. These are the process singletons the request jobs use,
 * each made from the first context it saw; clearing them lets them be made again from this
 * test's application, as in a new process.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        AccountService.Provider.instance = null;
        AppComponent.ComponentHolder.instance = null;
        SeenItemsStore.SeenItemsStoreProvider.instance = null;
        StatsRepository.RepositoryHolder.instance = null;
        WebServicesCache.instance = null;
        AppInstallId.instance = null;
        SessionPrefs.state = 0;
        app.comments.ui.CommentsComponent.instance = null;
        app.uri.LanguagePrefs.InstanceHolder.instance = null;
        app.ignore.RalbeRaComponent.ManagerHolder.manager = null;
        app.di2.Dependencies.instance = null;
        app.list.UserProfileManager.instance = null;
        app.newsfeed.NewsFeedServices.instance = null;
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer").clear();
    }
}
