/*
 * Sets up process-wide state when the application is created. It publishes the instance
 * statically, stores one ActivityNavigator in two static fields, builds the dependency graph from
 * its modules, starts the ad SDK once, and runs a storage migration. An activity lifecycle
 * callback keeps a count of started activities in the shared AppController. Session refresh, the
 * ping task and the weekly-notification reschedule therefore run only when that count goes from
 * zero to one. The graph is built before the callback is registered, and the callback looks up
 * AppController again on every start and stop.
 */
package com.pelrano.memedroid.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import b.b.a.m.k.d.r;

import app.ads.AdProvider;
import app.ads.sdk.SdkConfig;
import app.ads.sdk.SdkInitializer;
import app.executor.ExecutorProvider;
import app.account.AccountService;
import app.account.UserSession;
import app.chat.factory.module.ChatModule;
import b.f.m.factories.AppComponent;
import b.f.m.factories.AppComponentImpl;
import b.f.m.factories.ApplicationModule;
import b.f.m.factories.ComponentHolder;
import b.f.m.factories.ServicesModule;
import app.di.providers.AppModule;
import b.f.m.factories.CacheModule;
import b.f.m.factories.ConfigModule;
import b.f.m.factories.NetworkModule;
import b.f.m.factories.StorageModule;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.main.ActivityUsageTracker;
import app.main.AppDependencies;
import app.main.AppController;
import app.main.AppLifecycleListener;
import app.main.PingTask;
import app.main.UsageTimer;
import dagger.internal.Preconditions;
import app.navigation.ActivityNavigator;
import app.notification.builder.WeeklyAlarmScheduler;
import app.stats2.StatsRepository;
import app.base.ThrowingRunnable;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

public class App extends MultiDexApplication implements ComponentHolder {
    /**
     * Null until onCreate assigns it, and getAppComponent returns this field as is.
     */
    public AppComponent appComponent;

    public UsageTimer mainSubcomponent;

    /**
     * Static and only assigned in onCreate, so it reads null before the application has been
     * created.
     */
    public static App instance;

    /**
     * When one activity replaces another, Android starts the new activity before stopping the old
     * one, so the count goes 1→2→1 and the first-start work does not run again.
     */
    public ActivityUsageTracker activityLifecycleCallbacks = new ActivityUsageTracker() {
        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);

            AppController controller = (AppController) app.main.AppComponent.ComponentHolder.getInstance(App.this);
            // Pre-increment, so the block runs only on the 0→1 transition; for example 0 becomes 1
            // and runs, while 1 becomes 2 and is skipped.
            if(++controller.launches == 1) {
                ((UserSession) AccountService.Provider
                        .getInstance(AppLifecycleListener.getInstance(activity).appContext)
                        .getSession())
                        .refresh();

                r.s(activity).b();

                // The cast assumes mainExecutor is an ExecutorProvider, and the ping is submitted
                // to the Executor it holds rather than run on this thread.
                TaskExecutor executor = TaskExecutors.mainExecutor;
                ((ExecutorProvider) executor).executor.execute(new PingTask(controller));

                // Reschedule the weekly notification:
                Context context = activity.getApplicationContext();
                new WeeklyAlarmScheduler(context).scheduleWeeklyAlarm(WeeklyAlarmScheduler.TWO_DAYS_MILLIS);
            }

            // Outside the first-start branch, so this runs on every activity start.
            StatsRepository.RepositoryHolder
                    .getInstance(activity)
                    .reset();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);

            AppController controller = (AppController) app.main.AppComponent.ComponentHolder.getInstance(App.this);
            // Pre-decrement, so this runs only when the last started activity stops (1→0),
            // mirroring the call made on the first start.
            if(--controller.launches == 0) {
                r.s(activity).b();
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, so App.instance is non-null for everything after this line.
        instance = this;

        // One ActivityNavigator object is written to r.b_4 and then read back through the cast
        // into IntentRouter.navigator, so both fields refer to the same object.
        r.b_4 = new ActivityNavigator(this);
        app.util.IntentRouter.navigator = (ActivityNavigator) r.b_4;

        ApplicationModule applicationModule = new ApplicationModule(this);
        // Dagger's check throws if the module is null; the module is created on the line above, so
        // this always passes here.
        Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);

        // The modules are passed by position and the last argument is null.
        this.appComponent = new AppComponentImpl(
                applicationModule,
                new AppModule(),
                new NetworkModule(),
                new CacheModule(),
                new StorageModule(),
                new ConfigModule(),
                new ChatModule(),
                new ServicesModule(),
                null);

        // Registered only after appComponent is assigned, so no activity callback can run against
        // a half-built graph.
        registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);

        this.mainSubcomponent = this.appComponent.provideNetworkPool();

        // Initialize the ad networks
        AppDependencies adsInitializer = this.appComponent.provideAdsInitializer();
        // Storage and settings are initialized before the provider is marked ready and the SDK is
        // started.
        adsInitializer.storage.initialize();
        adsInitializer.settings.initialize();

        AdProvider adProvider = adsInitializer.logger;
        adProvider.ready = true;
        SdkConfig sdkConfig = adProvider.sdkConfig;
        SdkConfiguration configuration = new SdkConfiguration.Builder(sdkConfig.appId).build();
        SdkInitializer sdkInitializer = SdkInitializer.instance;
        Context sdkContext = sdkConfig.context;
        // MoPub is only started from the initial state
        if(sdkInitializer.initState == 1) {
            // initState is moved to 2 before the SDK call, so a second pass through this code
            // skips initialization.
            sdkInitializer.initState = 2;
            MoPub.initializeSdk(sdkContext, configuration, sdkInitializer.sdkListener);
        }

        // Creates the listener instance
        AppLifecycleListener.getInstance(this);

        // On a failed migration the stack trace is printed, and the exception is then handed to a
        // ThrowingRunnable posted 2000 ms later on a Handler tied to this thread's Looper.
        try {
            ((AppController) app.main.AppComponent.ComponentHolder.getInstance(this)).migrateStorage(this);
        }
        catch(Exception e) {
            e.printStackTrace();
            new Handler().postDelayed(new ThrowingRunnable(e), 2000L);
        }
    }

    @Override
    public AppComponent getAppComponent() {
        return this.appComponent;
    }
}
