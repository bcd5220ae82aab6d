/*
 * Builds the gallery screen's objects: the pager adapter with its image and video page binders,
 * permission, ad, share and vote helpers, an activity holder, and providers for vote tasks, user
 * refresh tasks and a buffer source. Activity-bound helpers take the activity from the navigator
 * module. Everything else comes from the app component, whose accessors are called each time an
 * object is built rather than stored.
 */
package app.di.gallery;

import app.ads.policy.AdPolicy;
import app.core.main.refresh.RefreshUserTask;
import app.core.permission.PermissionHelper;
import app.feed.vote.VoteBinder;
import app.feed.vote.VoteColors;
import app.gallery.pages.ActivityHolder;
import app.gallery.pages.GalleryItemAdapter;
import app.gallery.pages.GalleryPagerAdapter;
import app.gallery.pages.ImagePageBinder;
import app.gallery.pages.VideoPageAdapter;
import app.item.task.VoteTask;
import app.routing.ExternalAppLauncher;
import app.share.ShareIntentBuilder;
import app.share.ShareManager;
import app.tracking.AnalyticsVoteTracker;
import b.f.m.factories.ActivityModule;
import b.f.m.s0.pipeline.BufferSource;
import b.f.m.factories.AppComponent;
import javax.inject.Provider;

/**
 * Screen component of the gallery fragments. It is built from the app component and the
 * fragment's activity module, and makes a new object on every call except the providers, which
 * make a new task on every get().
 */
public final class DaggerComponent implements ComponentHolder {

    public final AppComponent appComponent;
    public final ActivityModule navigator;

    /**
     * Field initializers run before the constructor assigns appComponent; this works only because
     * the anonymous providers read it at get() time, so a get() during construction would see
     * null.
     */
    public final Provider<VoteTask> voteTaskProvider = new Provider<VoteTask>() {
        @Override
        public VoteTask get() {
            // Each task gets its own AnalyticsVoteTracker.
            return new VoteTask(appComponent.backgroundExecutor(), appComponent.callbackExecutor(),
                    appComponent.itemRepository(), new AnalyticsVoteTracker());
        }
    };

    public final Provider<RefreshUserTask> refreshUserTaskProvider = new Provider<RefreshUserTask>() {
        @Override
        public RefreshUserTask get() {
            return new RefreshUserTask(appComponent.backgroundExecutor(), appComponent.callbackExecutor(),
                    appComponent.itemRepository());
        }
    };

    public final Provider<BufferSource> bufferSourceProvider = new Provider<BufferSource>() {
        @Override
        public BufferSource get() {
            // Unlike the two task providers, this passes on whatever the app component returns on
            // each get().
            return appComponent.bufferSource();
        }
    };

    public DaggerComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.navigator = builder.navigator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Pages are rendered by the image and video renderers, chosen by item type.
     */
    public GalleryPagerAdapter adapter() {
        // appImageLoader() is called separately for the image binder and for the video adapter.
        ImagePageBinder images = new ImagePageBinder(appComponent.appImageLoader());
        VideoPageAdapter videos = new VideoPageAdapter(appComponent.appImageLoader(), appComponent.videoLoader(),
                appComponent.availability(), appComponent.preferencesStore());
        // Every call builds new binders and a new adapter, so adapters from two calls share no
        // binder objects.
        return new GalleryPagerAdapter(new GalleryItemAdapter(images, videos));
    }

    public PermissionHelper permissionHelper() {
        // This helper, the share launcher and the activity holder all use the activity of the
        // module given to the builder.
        return new PermissionHelper(navigator.activity);
    }

    public AdPolicy adPolicy() {
        return new AdPolicy(appComponent.adConfigProvider(), appComponent.adUserStatus());
    }

    public ShareManager shareManager() {
        return new ShareManager(appComponent.analyticsEvents(),
                new ShareIntentBuilder(new ExternalAppLauncher(navigator.activity)));
    }

    public ActivityHolder loginNavigator() {
        return new ActivityHolder(navigator.activity);
    }

    public VoteBinder voteBinder() {
        return new VoteBinder(new VoteColors(), appComponent.syncManager());
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule navigator;

        /**
         * appComponent is checked first, so with both unset the message names AppComponent; the
         * result is typed as ComponentHolder, and callers cast it to reach the factory methods.
         */
        public ComponentHolder build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            if (navigator == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerComponent(this);
        }
    }
}
