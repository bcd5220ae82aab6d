/*
 * Base activity with a toolbar, a fragment content area and a banner ad slot, whose banner it
 * manages through the lifecycle. onCreate builds the banner loader, then either loads at once or
 * waits for the privacy agreement view to be dismissed. The loaded banner view is stored and
 * attached to or removed from the ad container by comparing its parent with adVisible. Lifecycle
 * calls are forwarded to the loader and add or remove the consent listener. Subclasses supply the
 * initial fragment and swap content under one shared tag.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.handlers.BaseContentActivity;

import app.ads.AdError;
import app.ads.BannerAd;
import app.ads.BannerAdUnit;
import app.ads.CustomBannerAd;
import app.ads.Lifecycle;
import app.ads2.AdConfigManager;
import app.core.main.consent.ConsentSettings;
import app.core.main.consent.ConsentViewPresenter;
import app.main.AppLifecycleListener;

import com.mopub.mobileads.MoPubView;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;

public abstract class ContentActivity extends ThemedActivity {
	/**
	 * Set to adLoader once a load has started; while non-null it makes loadAd return early and
	 * receives the lifecycle calls.
	 */
	public Lifecycle adView;
	/**
	 * The loaded banner view: null until onBannerLoaded runs, and null again after onDestroy.
	 */
	public View adContent;

	/**
	 * Wanted visibility; the banner is really shown only when this is true and adContent has
	 * loaded.
	 */
	public boolean adVisible;

	public BannerAd adLoader;

	public void loadAd() {
		if (adView != null) {
			return;
		}

		AdConfigManager configManager = AdConfigManager.getInstance(this);
		// With ads off, nothing is marked visible and adView stays null, so a later call checks
		// the setting again.
		if (!configManager.shouldShowAds()) {
			return;
		}

		// Marked visible before loading, so the banner is attached as soon as it arrives.
		showAd();
		adLoader.loadAd(this, new BannerAdUnit("YOUR_MOPUB_AD_UNIT_ID"),
          new BannerAd.BannerListener() {
			  @Override public void onBannerLoaded(View banner) {
				  adContent = banner;
				  updateAdVisibility();
			  }

			  // Failures are ignored: adContent stays null and nothing is attached.
			  @Override public void onBannerFailed(AdError reason) {}
		  });
		BannerAd loader = adLoader;
		// Refresh is switched on and scheduled only once per loader.
		if (!loader.autoRefresh) {
			loader.autoRefresh = true;
			loader.scheduleRefresh();
		}
		adView = adLoader;
	}

	/**
	 * Called once the privacy agreement view is dismissed; the banner is loaded only then.
	 */
	public void onPrivacyAgreementClosed() {
		loadAd();
	}

	public String getAdSlotId() {
		return "1";
	}

	public void showAd() {
		if (!adVisible) {
			adVisible = true;
			updateAdVisibility();
		}
	}

	public void hideAd() {
		if (adVisible) {
			adVisible = false;
			updateAdVisibility();
		}
	}

	// attaches or detaches the loaded banner to match adVisible
	public final void updateAdVisibility() {
		// Before a banner has loaded there is nothing to attach; adVisible is kept and applied
		// when the banner arrives.
		if (adContent == null) {
			return;
		}

		// A parent means the banner is in the container. For example, adVisible true with no
		// parent adds it, and adVisible false with a parent removes it; the other two cases change
		// nothing.
		boolean isShowing = adContent.getParent() != null;
		if (isShowing && !adVisible) {
			BaseContentActivity.removeFromParent(adContent);
			// The relayout is posted, so it runs after the current view change has finished.
			getAdContainer().post(new AfterRemoveLayout(this));
		} else if (!isShowing && adVisible) {
			getAdContainer().addView(adContent);
			getAdContainer().post(new AfterAddLayout(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());

		AdConfigManager adConfigManager = AdConfigManager.getInstance(this);
		getAdSlotId();
		Context appContext = adConfigManager.appContext;
		// Tablets get a 90-high banner and other devices a 50-high one; both take the show-ads
		// flag and the refresh interval from the config.
		if (appContext.getResources().getBoolean(R.bool.is_tablet)) {
			adLoader = new CustomBannerAd(adConfigManager.shouldShowAds(), MoPubView.MoPubAdSize.HEIGHT_90,
              adConfigManager.getRefreshInterval());
		} else {
			adLoader = new CustomBannerAd(adConfigManager.shouldShowAds(), MoPubView.MoPubAdSize.HEIGHT_50,
              adConfigManager.getRefreshInterval());
		}

		int extraLayout = getExtraLayoutRes();
		// Zero means no extra layout; any other id is inflated into the content container.
		if (extraLayout != 0) {
			LayoutInflater inflater = getLayoutInflater();
			inflater.inflate(extraLayout, (ViewGroup) findViewById(R.id.basic_activity_container_content), true);
		}

		Toolbar toolbar = getToolbar();
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
		}
		// Subclass hook, run after the toolbar is set up and before any initial fragment is shown.
		setupViews();
		// Only on a fresh start; on recreation the fragment manager restores the earlier
		// fragments.
		if (savedInstanceState == null) {
			Fragment initialFragment = createInitialFragment();
			if (initialFragment != null) {
				showFragmentWithTag(initialFragment, tagFragment, false);
			}
		}
		PrivacyAgreementView privacyAgreementView = getPrivacyAgreementView();
		// Without a privacy view the ad loads now; otherwise loading waits until that view is
		// dismissed.
		if (privacyAgreementView == null) {
			loadAd();
		} else {
			privacyAgreementView.setDismissListener(new PrivacyDismissListener(this));
		}
	}

	@Override public void onDestroy() {
		if (adView != null) {
			adView.onDestroy();
		}
		adView = null;
		// Cleared after the loader is destroyed, so updateAdVisibility finds no banner to attach.
		adContent = null;
		super.onDestroy();
	}

	@Override public void onPause() {
		PrivacyAgreementView agreement = getPrivacyAgreementView();
		if (agreement != null) {
			ConsentViewPresenter presenter = agreement.presenter;
			ConsentSettings settings = presenter.settings;
			ConsentSettings.ConsentListener listener = presenter.listener;
			// Removed on pause and added again in onResume, so the consent presenter listens only
			// while the activity is in the foreground.
			settings.listenerRegistry.removeListener(listener);
		}

		if (adView != null) {
			adView.onPause();
		}
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();

		PrivacyAgreementView agreement = getPrivacyAgreementView();
		if (agreement != null) {
			ConsentViewPresenter presenter = agreement.presenter;
			ConsentSettings settings = presenter.settings;
			ConsentSettings.ConsentListener listener = presenter.listener;
			settings.listenerRegistry.addListener(listener);
			presenter.checkAndShow();
		}

		if (adView != null) {
			adView.onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		AppLifecycleListener.getInstance(this);
		getClass().getSimpleName();

		if (adView != null) {
			adView.onStart();
		}
	}

	@Override
	public void onStop() {
		if (adView != null) {
			adView.onStop();
		}
		super.onStop();
	}

	/**
	 * Shared tag for the main content fragment, used by the initial fragment, showFragment and
	 * findContentFragment.
	 */
	private static final String tagFragment = "OkiKugmKbDgnDAxAd2";

	public abstract Fragment createInitialFragment();

	public int getExtraLayoutRes() { return 0; }

	public void setupViews() {}

	public int getLayoutRes() { return R.layout.activity_basic_layout; }

	/**
	 * Looked up on every call; the layout from getLayoutRes must contain this id.
	 */
	public ViewGroup getAdContainer() { return (ViewGroup) findViewById(R.id.basic_activity_gav_container); }

	public Fragment findContentFragment() {
		return getSupportFragmentManager().findFragmentByTag(tagFragment);
	}

	public final PrivacyAgreementView getPrivacyAgreementView() {
		return (PrivacyAgreementView) findViewById(R.id.basic_activity_privacy_agreement);
	}

	public Toolbar getToolbar() {
		return (Toolbar) findViewById(R.id.basic_activity_toolbar);
	}

	public void showFragment(Fragment fragment) {
		// Passes animated as false, so the change is not put on the back stack.
		showFragmentWithTag(fragment, tagFragment, false);
	}

	public void showFragmentWithTag(Fragment fragment, String fragmentTag, boolean animated) {
		replaceContentFragment(fragment, fragmentTag, animated, null, 0, 0, 0, 0);
	}

	/**
	 * Replaces whatever is in the content container. Custom animations apply only when at least
	 * one of the four ids is nonzero. The animated flag alone decides whether the change goes on
	 * the back stack under manualBackStackKey, which may be null. commit applies the change
	 * asynchronously.
	 */
	public void replaceContentFragment(Fragment fragment, String fragmentTag, boolean animated,
                                             String manualBackStackKey, int enterMain, int exitMain, int enterPopBackStack, int exitPopBackStack) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if ((enterMain != 0) || (exitMain != 0) || (enterPopBackStack != 0) || (exitPopBackStack != 0)) {
			transaction.setCustomAnimations(enterMain, exitMain, enterPopBackStack, exitPopBackStack);
		}
		transaction.replace(R.id.basic_activity_container_content, fragment, fragmentTag);
		if (animated) {
			transaction.addToBackStack(manualBackStackKey);
		}
		transaction.commit();
	}
}
