/*
 * Side navigation panel that hosts a RecyclerView menu, header buttons, a notifications counter
 * and a scrolling server message. Construction inflates the layout, binds views and registers a
 * chat-connection listener, then starts a background task that loads the server message. Choosing
 * an item stores a pending action for the activity when the destination is new, and always closes
 * the drawer. The owner must set drawerLayout, drawerToggle and the menu listener before the lock,
 * toggle and selection methods are used. Each attach to a window runs a new count of unseen
 * notifications.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.base.DrawerActivity;
import app.emoticon.listeners.AppDrawerStateListener;
import lib.app.main.views.widgets.ServerMessageClickListener;
import app.core.common.task.BackgroundTask;
import app.executor.ExecutorProvider;
import app.ui.ViewInitializer;
import app.chat.callback.StateClient;
import b.f.m.factories.ComponentHolder;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.drawer.AppDrawerAdapter;
import app.drawer.DrawerDestination;
import app.drawer.Navigator;
import newsfeed.presenter.ScreenModel;
import newsfeed.presenter.ViewTarget;
import app.feed.task.CountNewEntriesTask;
import app.newsfeed.NewsFeedServices;
import app.main.AppStatusResponse;
import app.main.AppController;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;

public class AppDrawerView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Chat state client taken from the application component. It is registered in initialize and
     * unregistered in onDetachedFromWindow.
     */
    public StateClient eventBus;
    public AppDrawerAdapter menuAdapter;
    public LinearLayoutManager layoutManager;
    public MenuItemsListener menuItemsListener;
    /**
     * Adapter callback routed to onItemSelected.
     */
    public final Navigator itemSelectedListener = this::onItemSelected;
    public DrawerLayout drawerLayout;
    /**
     * Work queued by onItemSelected for the activity's item handling; it stays unchanged when the
     * current item is chosen again.
     */
    public Runnable pendingAction;
    public boolean drawerEnabled = true;
    public boolean backButtonEnabled = false;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerDestination currentItem;

    public StateClient.StateListener eventListener = new AppDrawerStateListener(this);
    public ViewHolder viewHolder;
    public ScreenModel notificationsPresenter;
    /**
     * Receives the notification count: clear hides the badge and showCount displays the number.
     */
    public ViewTarget notificationsListener = new ViewTarget() {

        @Override public void clear() {
            viewHolder.labelNotificationsCount.setVisibility(GONE);
            viewHolder.labelNotificationsCount.setText(null);
        }

        @Override public void showCount(int count) {
            viewHolder.labelNotificationsCount.setText(String.valueOf(count));
            viewHolder.labelNotificationsCount.setVisibility(VISIBLE);
        }
    };

    public AppDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initialize();
    }

    public AppDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public final void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_drawer, this, true);
        viewHolder = new ViewHolder(this);

        // Layout previews stop after inflation, so no services, executors or application component
        // are needed.
        if (isInEditMode()) {
            return;
        }

        this.layoutManager = new LinearLayoutManager(getContext());
        viewHolder.list.setLayoutManager(this.layoutManager);
        this.menuAdapter = new AppDrawerAdapter(getContext(), itemSelectedListener);
        viewHolder.list.setAdapter(menuAdapter);

        RecyclerView.ItemAnimator itemAnimator = viewHolder.list.getItemAnimator();
        // Turns off change animations so notifyRowChanged refreshes a row without the default
        // cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        viewHolder.buttonMyAccount.setOnClickListener(this);
        viewHolder.buttonUpload.setOnClickListener(this);
        viewHolder.buttonSearch.setOnClickListener(this);
        viewHolder.buttonNotifications.setOnClickListener(this);

        // Requires the application object to implement ComponentHolder; the cast fails otherwise.
        eventBus = ((ComponentHolder) getContext().getApplicationContext()).getAppComponent().stateClient();
        eventBus.addListener(eventListener);
        // Sets the CHAT row's highlight from the current connection state, because the listener
        // only reports later changes.
        updateChatItem(eventBus.isConnected());

        TaskExecutor taskExecutor = TaskExecutors.backgroundExecutor;
        BackgroundTask<Void, AppStatusResponse, AppStatusResponse> serverMessageTask = new ServerMessageTask(this);
        Void[] params = new Void[0];
        // Runs the server-message task on the executor behind the shared background TaskExecutor,
        // which must be an ExecutorProvider.
        serverMessageTask.executeOnExecutor(((ExecutorProvider) taskExecutor).executor, params);

        NewsFeedServices services = NewsFeedServices.getInstance(getContext());
        ViewTarget viewTarget = notificationsListener;
        notificationsPresenter = new ScreenModel(viewTarget, services.createNewsFeedRepository());
        // Starts with the badge hidden until a count arrives.
        viewTarget.clear();
    }

    /**
     * Selecting the item already shown queues nothing, but the drawer still closes.
     */
    public void onItemSelected(final DrawerDestination destination) {
        if (!destination.equals(currentItem)) {
            this.pendingAction = new Runnable() {

                @Override
                public void run() {
                    ((DrawerActivity) menuItemsListener).handleDrawerItem(destination);
                }
            };
        }
        drawerLayout.closeDrawer(this);
    }

    /**
     * Updates the item CHAT with the connection status
     */
    public final void updateChatItem(final boolean connected) {
        final DrawerDestination destination = DrawerDestination.CHAT;
        if (connected) {
            AppDrawerAdapter adapter = this.menuAdapter;
            // Set add and remove return true only when membership changes, so the list is redrawn
            // only on a real change.
            if (adapter.highlightedRows.add(adapter.rowFor(destination))) {
                adapter.notifyDataSetChanged();
            }
        } else {
            AppDrawerAdapter adapter = this.menuAdapter;
            if (adapter.highlightedRows.remove(adapter.rowFor(destination))) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A disabled drawer is locked closed. The hamburger icon shows only when the drawer is enabled
     * and back navigation is off.
     */
    public final void updateDrawerLock() {
        int mode = !this.drawerEnabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED;
        this.drawerLayout.setDrawerLockMode(mode);
        boolean hamburgerEnabled = drawerEnabled && !backButtonEnabled;
        this.drawerToggle.setDrawerIndicatorEnabled(hamburgerEnabled);
    }

    @Override
    public void onAttachedToWindow() {
        // Each attach hooks the loader to the presenter's emptyHooks and runs it on its background
        // executor.
        super.onAttachedToWindow();
        ScreenModel screenModel = this.notificationsPresenter;
        CountNewEntriesTask presenter = screenModel.loader;
        presenter.listener = screenModel.emptyHooks;
        presenter.backgroundExecutor.execute(presenter);
    }

    /**
     * Header and button ids map to drawer destinations; clicks from any other view are ignored.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_drawer_container_header:
                onItemSelected(DrawerDestination.MY_ACCOUNT);
                break;
            case R.id.app_drawer_button_upload:
                onItemSelected(DrawerDestination.UPLOAD);
                break;
            case R.id.app_drawer_button_notifications:
                onItemSelected(DrawerDestination.NOTIFICATIONS);
                break;
            case R.id.app_drawer_view_search:
                onItemSelected(DrawerDestination.FIND_USER);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.drawerToggle.onConfigurationChanged(configuration);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        eventBus.removeListener(this.eventListener);
    }

    /**
     * While the drawer is disabled, back stays forced on whatever is passed, so the hamburger
     * remains hidden.
     */
    public void setBackButtonEnabled(boolean backButtonEnabled) {
        this.backButtonEnabled = this.drawerEnabled ? backButtonEnabled : true;
        updateDrawerLock();
    }

    public void setCurrentItem(DrawerDestination currentItem) {
        this.currentItem = currentItem;
        AppDrawerAdapter adapter = this.menuAdapter;
        AppDrawerAdapter.DrawerRow previousRow = adapter.selectedRow;
        // Assigns the new selected row and compares it with the old one in a single step; when the
        // row is unchanged, nothing is refreshed.
        if (previousRow != (adapter.selectedRow = adapter.rowFor(currentItem))) {
            adapter.notifyRowChanged(previousRow);
            adapter.notifyRowChanged(adapter.selectedRow);
            // The top section is refreshed too unless it already was one of the changed rows
            AppDrawerAdapter.DrawerRow sectionTop = AppDrawerAdapter.DrawerRow.SECTION_TOP;
            if (previousRow != sectionTop && adapter.selectedRow != sectionTop) {
                adapter.notifyRowChanged(sectionTop);
            }
        }
    }

    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
        updateDrawerLock();
    }

    public void setMenuItemsListener(MenuItemsListener menuItemsListener) {
        this.menuItemsListener = menuItemsListener;
    }

    public interface MenuItemsListener extends Navigator {

    }

    /**
     * Fetches app status off the UI thread and shows its server message in the drawer. It holds
     * only a weak reference, so a discarded view can still be collected.
     */
    public static final class ServerMessageTask extends BackgroundTask<Void, AppStatusResponse, AppStatusResponse> {

        public final Context appContext;
        public final WeakReference<AppDrawerView> viewRef;

        public ServerMessageTask(AppDrawerView view) {
            this.appContext = view.getContext().getApplicationContext();
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Publishes the fetchAppStatus(false) result as an early update, then returns the
         * fetchAppStatus(true) result as the final value.
         */
        @Override public AppStatusResponse doInBackground(Void[] values) {
            AppController statusService = (AppController) app.main.AppComponent.ComponentHolder.getInstance(appContext);
            publishProgress(statusService.fetchAppStatus(false));
            return statusService.fetchAppStatus(true);
        }

        /**
         * Sends the final result through onProgressUpdate, so both results update the label by the
         * same code.
         */
        @Override public void onPostExecute(AppStatusResponse appStatusResponse) {
            publishProgress(appStatusResponse);
        }

        @Override public void onProgressUpdate(AppStatusResponse[] values) {
            AppStatusResponse serverMessage = values[0];
            // If the view has already been collected, the update is dropped.
            AppDrawerView view = viewRef.get();
            if (view != null) {
                // A null message clears the label. setSelected(true) is what lets a single-line
                // TextView run a marquee.
                Spanned spanned = serverMessage.serverMessage != null ? Html.fromHtml(serverMessage.serverMessage) : null;
                view.viewHolder.labelServerMessage.setText(spanned);
                view.viewHolder.labelServerMessage.setSelected(true);
                // Only messages with a URL are clickable; otherwise any earlier click listener is
                // removed.
                if (serverMessage.serverUrl != null) {
                    view.viewHolder.labelServerMessage.setOnClickListener(new ServerMessageClickListener(view, serverMessage));
                } else {
                    view.viewHolder.labelServerMessage.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Butter Knife bindings for the drawer's child views, bound when ViewInitializer calls
     * initView.
     */
    public final class ViewHolder extends ViewInitializer {

        @BindView(R.id.app_drawer_button_upload) public View buttonUpload;
        @BindView(R.id.app_drawer_container_header) public View buttonMyAccount;
        @BindView(R.id.app_drawer_button_notifications) public View buttonNotifications;
        @BindView(R.id.app_drawer_view_search) public View buttonSearch;
        @BindView(R.id.app_drawer_coordinator_layout) public CoordinatorLayout coordinatorLayout;
        @BindView(R.id.app_drawer_my_account_info) public DrawerMyAccountInfo drawerMyAccountInfo;
        @BindView(R.id.ab_my_notifications_label_count) public TextView labelNotificationsCount;
        @BindView(R.id.app_drawer_list_recycler) public RecyclerView list;
        @BindView(R.id.app_drawer_label_server_message) public TextView labelServerMessage;

        public ViewHolder(View view) {
            super(view);
        }

        @Override public void initView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
