/*
 * FragmentActivity counterpart of ThemedActivity, with the same onCreate services and session
 * event but no action-bar setup and no applyTheme hook. When themeMode conflicts with the stored
 * session, this activity finishes instead of opening the login screen. It never asks for screen
 * tracking.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import app.billing.flow.PurchaseFlow;
import b.f.m.analytics.AnalyticsEvents;
import b.f.m.analytics.ScreenInfo;
import b.f.m.factories.ActivityComponent;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;
import app.core.main.billing.AppBootstrap;
import app.account.AccountService;
import app.event.EventData;
import app.event.EventListener;

public class ThemedFragmentActivity extends FragmentActivity implements EventListener, ScreenInfo, ComponentHolder,
  ActivityComponent, PurchaseFlow.FlowProvider {

	// 1: no check; 2: finishes while logged out; 3: finishes while logged in
	public int themeMode = 1;
	public ActivityModule navigator;

	public PurchaseFlow resultHandler;
	public AnalyticsEvents prefs;
	public AccountService sessionTracker;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getAppComponent().provideCache();
		sessionTracker = AccountService.Provider.getInstance(this);
		// Unregistered in onDestroy with the same type.
		sessionTracker.register(this, 1400);
		prefs.trackScreen(ThemedFragmentActivity.this, this);
		resultHandler = new PurchaseFlow(AppBootstrap.getInstance(getApplicationContext()), this);
		navigator = new ActivityModule(this);
	}

	@Override public void onDestroy() {
		super.onDestroy();
		sessionTracker.unregister(this, 1400);
	}

	@Override
	public void onResume() {
		super.onResume();
		restartIfNeeded();
	}

	public final void restartIfNeeded() {
		// Mode 1 skips the session lookup.
		if (themeMode == 1) {
			return;
		}

		boolean isLogged = sessionTracker.hasStoredSession();
		int mode = themeMode;
		// && binds before ||: mode 2 with no stored session, or mode 3 with one, finishes the
		// activity.
		if (mode == 2 && !isLogged || mode == 3 && isLogged) {
			finish();
		}
	}

	@Override public AppComponent getAppComponent() {
		return ((ComponentHolder) getApplication()).getAppComponent();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase flow gets each result first; true ends handling here.
		if (resultHandler.onActivityResult(requestCode, resultCode, data)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void finish() {
		super.finish();
		// Drops the closing animation.
		overridePendingTransition(0, 0);
	}

	@Override public String getScreenName() {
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
	 * Always false, unlike ThemedActivity.
	 */
	@Override public boolean shouldTrackScreen() { return false; }
	@Override public PurchaseFlow getFlow() { return resultHandler; }
}
