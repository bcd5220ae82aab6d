/*
 * Lazily builds one process-wide wrapper around the application's dependency graph and uses that
 * graph to make chat components for activities. getInstance creates the wrapper on first call from
 * the application context, which must be the App class or the cast throws.
 */
package app.di;

import android.app.Activity;
import android.content.Context;

import app.di.chat.ChatComponent;
import app.di.chat.ChatComponentImpl;
import app.di.chat.ChatModule;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ApplicationModule;
import app.paging.util.AuthHolder;

import com.pelrano.memedroid.framework.App;

public class AppComponent {

    public b.f.m.factories.AppComponent component;

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees the fully built wrapper.
     */
    public static volatile AppComponent instance;

    public AppComponent(App app) {
        ApplicationModule applicationModule = new ApplicationModule(app);
        AuthHolder.checkBuilderRequirement(applicationModule, ApplicationModule.class);

        // The graph App.onCreate built is the one shared application component.
        component = app.getAppComponent();
    }

    public static AppComponent getInstance(Context context) {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    instance = new AppComponent((App) context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Every call builds a separate ChatComponentImpl from fresh activity and chat modules; only
     * the application graph is shared between them.
     */
    public ChatComponent createActivityComponent(Activity activity) {
        b.f.m.factories.AppComponent component = this.component;
        ActivityModule activityModule = new ActivityModule(activity);
        ChatModule chatComponentModule = new ChatModule();
        AuthHolder.checkBuilderRequirement(activityModule, ActivityModule.class);
        AuthHolder.checkBuilderRequirement(component, b.f.m.factories.AppComponent.class);
        return new ChatComponentImpl(chatComponentModule, activityModule, component);
    }
}
