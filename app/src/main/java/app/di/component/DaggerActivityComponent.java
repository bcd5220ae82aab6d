/*
 * Builds the offline store screen's objects from the app component. The builder checks that an
 * activity module and an app component are set, and the constructor wires three provider chains
 * that ask the app component for their dependencies only when get() runs. Each presenter get()
 * goes through OfflineStorePresenterProvider, which receives a new-task RefreshTask provider plus
 * pass-through providers for events, refill scheduling and error messages.
 */
package app.di.component;

import java.util.List;

import javax.inject.Provider;


import app.di.module.ContextModule;
import app.item.model.Item;
import app.offline.model.ItemsListener;
import app.offline.refill.RefillScheduler;
import app.offline.ui.OfflineStorePresenter;
import app.offline.ui.OfflineStorePresenterProvider;
import app.offline.events.OfflineEvents;
import app.core.error.ErrorMessageProvider;
import b.f.m.b0.sync.RefreshTask;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;

/**
 * Per-screen component for the offline store management screens, wired by hand from the app
 * component: the store presenter (a new one per get()) and the listener told when the store's
 * items were republished.
 */
public final class DaggerActivityComponent {
    public final AppComponent appComponent;
    public final ActivityModule activityModule;
    public final Provider<ItemsListener> itemsListenerProvider;
    public final Provider<OfflineStorePresenter> offlineStorePresenterProvider;

    public DaggerActivityComponent(Builder builder) {
        this.appComponent = builder.appComponent;
        this.activityModule = builder.activityModule;
        // Captured by the anonymous providers below, which read the app component lazily at get()
        // time, not here.
        final AppComponent app = appComponent;
        // Republished items mean the store changed as a whole, so every observer reloads.
        this.itemsListenerProvider = new Provider<ItemsListener>() {
            @Override
            public ItemsListener get() {
                // Events are fetched anew on each get(), and the listener ignores the list it is
                // given: only the refresh signal is sent.
                final OfflineEvents events = app.offlineEvents();
                return new ItemsListener() {
                    @Override
                    public void publishItems(List<Item> items) {
                        events.notifyRefreshed();
                    }
                };
            }
        };
        Provider<RefreshTask> refreshTasks = new Provider<RefreshTask>() {
            @Override
            public RefreshTask get() {
                // A new task on every get(), with both executors and the four store collaborators
                // read from the app component at that moment.
                return new RefreshTask(app.backgroundExecutor(), app.callbackExecutor(),
                        app.offlineStoreSettings(), app.localStoreRepository(), app.filterState(),
                        app.sharedStore());
            }
        };
        // Built once per component; the four providers it receives are called only when it makes a
        // presenter.
        final OfflineStorePresenterProvider presenters = new OfflineStorePresenterProvider(
                new Provider<OfflineEvents>() {
                    @Override
                    public OfflineEvents get() {
                        return app.offlineEvents();
                    }
                },
                refreshTasks,
                new Provider<RefillScheduler>() {
                    @Override
                    public RefillScheduler get() {
                        return app.refillScheduler();
                    }
                },
                new Provider<ErrorMessageProvider>() {
                    @Override
                    public ErrorMessageProvider get() {
                        return app.errorMessageProvider();
                    }
                });
        this.offlineStorePresenterProvider = new Provider<OfflineStorePresenter>() {
            @Override
            public OfflineStorePresenter get() {
                // OfflineStorePresenterProvider.get() is typed Object, hence the cast; any other
                // returned type would fail here with ClassCastException.
                return (OfflineStorePresenter) presenters.get();
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public ActivityModule activityModule;
        public AppComponent appComponent;
        public ContextModule contextModule;

        /**
         * Returns Object, so callers cast to DaggerActivityComponent. activityModule is checked
         * first, so when both are missing the message names ActivityModule.
         */
        public Object build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }
    }
}
