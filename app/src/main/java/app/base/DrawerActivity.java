/*
 * Adds a navigation drawer to ContentActivity. setupViews wires the drawer view, its toggle and a
 * back-stack listener, and drawer picks flow through navigate to the MenuNavigator. An open drawer
 * is closed by back first. While the drawer indicator is on, leaving needs a second back press
 * within two seconds. Successful activity results go to the navigator's dispatcher before the
 * purchase flow in ThemedActivity.
 */
package app.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.emoticon.listeners.AppDrawerToggle;

import app.ui.listing.LoginRequiredAction;
import app.drawer.DrawerDestination;
import app.drawer.MenuNavigator;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AppDrawerView;

public abstract class DrawerActivity extends ContentActivity implements AppDrawerView.MenuItemsListener {

	public AppDrawerView appDrawer;
	public MenuNavigator drawerController;
	public DrawerLayout drawerLayout;
	/**
	 * elapsedRealtime of the last back press that got past the drawer check; BackStackListener
	 * sets it to 0.
	 */
	public long lastBackPressTime;
	/**
	 * Back button state used when the fragment back stack is empty; false by default.
	 */
	public boolean backButtonEnabled;

	public abstract DrawerDestination getInitialDrawerItem();

	@Override
	public Fragment createInitialFragment() { return null; }

	@Override
	public final int getLayoutRes() {
		return R.layout.activity_basic_layout_with_menu;
	}

	@Override public void setupViews() {
		drawerController = createDrawerController();
		drawerLayout = findViewById(R.id.basic_activity_drawer_layout);
		appDrawer = findViewById(R.id.basic_activity_app_drawer);

		appDrawer.setMenuItemsListener(this);

		// The drawer view gets the drawer layout before the toggle is built and registered; the
		// lock and the initial item are applied after that.
		appDrawer.drawerLayout = drawerLayout;
		AppDrawerToggle toggle = new AppDrawerToggle(appDrawer, this, drawerLayout, R.string.open_menu, R.string.close_menu);
		appDrawer.drawerToggle = toggle;
		drawerLayout.setDrawerListener(toggle);
		appDrawer.updateDrawerLock();
		appDrawer.setCurrentItem(getInitialDrawerItem());

		// Registered last, then called once so the back button matches the current stack.
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
		updateBackButton();
	}

	public void handleDrawerItem(DrawerDestination selectedItem) {
		drawerController.navigate(selectedItem);
	}

	public MenuNavigator createDrawerController() {
		return new MenuNavigator(this);
	}

	@Override public void navigate(DrawerDestination drawerItem) {
		handleDrawerItem(drawerItem);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LoginRequiredAction resultHandler = drawerController.dispatcher;
		boolean action;
		// Only successful results reach the dispatcher, with null extras when no data came back;
		// unhandled ones fall through to ThemedActivity's purchase flow.
		if (resultCode == RESULT_OK) {
			Bundle extras = null;
			if (data != null) {
				extras = data.getExtras();
			}
			action = resultHandler.performAction(requestCode, extras);
		} else {
			action = false;
		}
		if (!action) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Started for a result: a plain back with no drawer handling.
		if (getCallingActivity() != null) {
			super.onBackPressed();
			return;
		}

		if (appDrawer.drawerLayout.isDrawerOpen(appDrawer)) {
			appDrawer.drawerLayout.closeDrawer(appDrawer);
			return;
		}

		// a second press within two seconds exits; the first one only shows a hint
		boolean needsConfirmation = true;
		try {
			// With the drawer indicator off, back acts at once.
			if (!appDrawer.drawerToggle.isDrawerIndicatorEnabled()) {
				needsConfirmation = false;
			} else {
				long now = SystemClock.elapsedRealtime();
				// For example, a press at 10000 ms shows the hint. A press at 11500 ms is within
				// 12000 ms and goes back. A press at 12500 ms shows the hint again.
				if (now <= lastBackPressTime + 2000) {
					needsConfirmation = false;
				} else {
					Toast.makeText(this, R.string.back_for_exit, Toast.LENGTH_SHORT).show();
				}
			}
		} finally {
			// Recorded on every path past the drawer check, including the one that goes back.
			lastBackPressTime = SystemClock.elapsedRealtime();
		}
		if (!needsConfirmation) {
			super.onBackPressed();
		}
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		appDrawer.onConfigurationChanged(newConfig);
	}

	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		AppDrawerView drawer = appDrawer;
		// The toggle sees the item first, but only while its indicator is on.
		if (drawer.drawerToggle.isDrawerIndicatorEnabled()) {
			boolean result = drawer.drawerToggle.onOptionsItemSelected(item);
			if (result) {
				return true;
			}
		}

		switch (item.getItemId()) {
			case R.id.menu_debug: {
				// Consumed with no action.
				return true;
			}
			default:
				// ThemedActivity turns the home item into onBackPressed.
				return super.onOptionsItemSelected(item);
		}
	}

	@Override public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the toggle in line with the drawer's restored open or closed state.
		appDrawer.drawerToggle.syncState();
		supportInvalidateOptionsMenu();
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items.
		return true;
	}

	public void updateBackButton() {
		// Any back-stack entry forces the back button on.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			appDrawer.setBackButtonEnabled(true);
		} else {
			appDrawer.setBackButtonEnabled(backButtonEnabled);
		}
	}

}
