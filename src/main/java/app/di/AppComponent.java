package app.di;

import android.app.Activity;
import android.content.Context;

import app.di.chat.ChatComponent;
import app.di.chat.ChatComponentImpl;
import app.chat.component.ChatComponentModule;
import app.chat.factory.module.ChatModule;
import b.f.m.factories.ActivityModule;
import app.factories.AppComponentImpl;
import app.factories.ApplicationComponent;
import b.f.m.factories.ApplicationModule;
import app.factories.ServiceModule;
import app.factories.domain.DomainModule;
import app.factories.network.NetworkModule;
import app.factories.presentation.PresentationModule;
import app.di.providers.AppModule;
import app.factories.storage.StorageModule;
import app.paging.util.AuthHolder;

import com.pelrano.memedroid.framework.App;

/**
 * Process-wide holder of the application component. Activities get their own component built on
 * top of it.
 */
public class AppComponent {

    public ApplicationComponent component;

    public static AppComponent instance;

    public AppComponent(App app) {
        ApplicationModule applicationModule = new ApplicationModule(app);
        AuthHolder.checkBuilderRequirement(applicationModule, ApplicationModule.class);

        component = new AppComponentImpl(applicationModule, new AppModule(), new StorageModule(), new NetworkModule(),
                new DomainModule(), new PresentationModule(), new ChatModule(), new ServiceModule(), null);
    }

    /**
     * Created lazily with double-checked locking. Only the first caller's context is used.
     */
    public static AppComponent getInstance(Context context) {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    // The application context must be an App, or this cast throws
                    // ClassCastException.
                    instance = new AppComponent((App) context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Returns a new component on each call. The application component is shared.
     */
    public ChatComponent createActivityComponent(Activity activity) {
        ApplicationComponent component = this.component;
        ActivityModule activityModule = new ActivityModule(activity);
        ChatComponentModule chatComponentModule = new ChatComponentModule();
        AuthHolder.checkBuilderRequirement(activityModule, ActivityModule.class);
        AuthHolder.checkBuilderRequirement(component, ApplicationComponent.class);
        return new ChatComponentImpl(chatComponentModule, activityModule, component, null);
    }
}
