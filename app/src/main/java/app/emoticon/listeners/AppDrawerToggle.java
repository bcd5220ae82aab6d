/*
 * Extends the action bar drawer toggle so that opening and closing the navigation drawer trigger
 * work on the drawer view. On close, it runs an action the drawer view left pending and then
 * clears it. On open, it refreshes the stats repository and starts a background count of new
 * notification entries. The slide and state callbacks only defer to the base class.
 */
package app.emoticon.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.stats2.StatsRepository;
import newsfeed.presenter.ScreenModel;
import app.feed.task.CountNewEntriesTask;
import com.pelrano.memedroid.views.widgets.AppDrawerView;

public class AppDrawerToggle extends ActionBarDrawerToggle {
    public final AppDrawerView drawerView;

    public AppDrawerToggle(final AppDrawerView drawerView, final Activity activity, final DrawerLayout drawerLayout, int n, int n2) {
        super(activity, drawerLayout, n, n2);
        this.drawerView = drawerView;
    }

    @Override
    public void onDrawerClosed(final View view) {
        super.onDrawerClosed(view);
        final AppDrawerView drawerView = this.drawerView;
        if (drawerView.pendingAction != null) {
            drawerView.pendingAction.run();
            // Clearing after the run means a stored action runs on one close only and must be set
            // again for the next one.
            drawerView.pendingAction = null;
        }
    }

    @Override
    public void onDrawerOpened(final View view) {
        super.onDrawerOpened(view);
        AppDrawerView drawerView = this.drawerView;
        // This runs on every open, so stats are reloaded each time the drawer is shown.
        StatsRepository.RepositoryHolder.getInstance(drawerView.getContext()).refresh();
        final ScreenModel notificationsPresenter = drawerView.notificationsPresenter;
        final CountNewEntriesTask loader = notificationsPresenter.loader;
        // The listener is attached before the task is submitted, so the count result is delivered
        // to the presenter's hooks.
        loader.listener = notificationsPresenter.emptyHooks;
        loader.backgroundExecutor.execute(loader);
    }

    @Override
    public void onDrawerSlide(final View view, final float n) {
        super.onDrawerSlide(view, n);
    }

    @Override
    public void onDrawerStateChanged(final int n) {
        super.onDrawerStateChanged(n);
    }
}
