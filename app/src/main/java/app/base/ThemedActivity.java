/*
 * Base AppCompat activity that sets up shared services in onCreate: screen tracking, a purchase
 * flow for activity results, a navigation module and a session listener for event type 1400. On
 * resume, and on each such event, it compares themeMode with the stored session and may open the
 * login screen. Closing skips the exit animation.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.flow.PurchaseFlow;
import b.f.m.analytics.AnalyticsEvents;
import b.f.m.analytics.ScreenInfo;
import b.f.m.factories.ActivityComponent;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;
import lib.core.navigation.intents.IntentFactory;
import app.core.main.billing.AppBootstrap;
import app.account.AccountService;
import app.event.EventData;
import app.event.EventListener;

import com.pelrano.memedroid.MasterActivity;

public class ThemedActivity extends AppCompatActivity implements EventListener, ScreenInfo, ComponentHolder,
  PurchaseFlow.FlowProvider, ActivityComponent {

	// 1: no check; 2: restarts while logged out; 3: restarts while logged in
	public int themeMode = 1;
	public AccountService sessionTracker;
	public ActivityModule navigator;

	public PurchaseFlow resultHandler;
	public AnalyticsEvents prefs;

	public void applyTheme() {}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so a theme set in an override is in place before the window
		// is built.
		applyTheme();
		super.onCreate(savedInstanceState);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		// Requires the Application to implement ComponentHolder, otherwise the cast in
		// getAppComponent throws.
		prefs = getAppComponent().provideCache();
		sessionTracker = AccountService.Provider.getInstance(this);
		// Paired with unregister in onDestroy, using the same type 1400.
		sessionTracker.register(this, 1400);

		prefs.trackScreen(ThemedActivity.this, this);
		resultHandler = new PurchaseFlow(AppBootstrap.getInstance(getApplicationContext()), this);
		navigator = new ActivityModule(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		sessionTracker.unregister(this, 1400);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home button acts as back.
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onResume() {
		super.onResume();
		restartIfNeeded();
	}

	public final void restartIfNeeded() {
		// Mode 1 skips the session lookup entirely.
		if (themeMode == 1) {
			return;
		}

		boolean isLogged = sessionTracker.hasStoredSession();
		int mode = themeMode;
		// && binds tighter than ||. Mode 2 with no stored session, or mode 3 with one, opens the
		// login screen with no transition; any other case does nothing. This activity is not
		// finished here.
		if (mode == 2 && !isLogged || mode == 3 && isLogged) {
			startActivity(IntentFactory.getLoginIntent(this));
			overridePendingTransition(0, 0);
		}
	}

	@Override public AppComponent getAppComponent() {
		return ((ComponentHolder) getApplication()).getAppComponent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase flow sees each result first; true means it consumed the result.
		if (resultHandler.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void finish() {
		super.finish();
		// Called after finish to drop the closing animation.
		overridePendingTransition(0, 0);
	}

	@Override public String getScreenName() {
		// Simple class name, so each subclass reports its own screen name.
		return getClass().getSimpleName();
	}

	@Override
	public void onEvent(EventData event) {
		switch (event.type) {
			// the event registered in onCreate
			case 1400:
				restartIfNeeded();
				break;
		}
	}

	@Override public ActivityModule getActivityModule() { return navigator; }
	/**
	 * Every screen except MasterActivity is tracked.
	 */
	@Override public boolean shouldTrackScreen() { return !(this instanceof MasterActivity); }
	@Override public PurchaseFlow getFlow() { return resultHandler; }
}
