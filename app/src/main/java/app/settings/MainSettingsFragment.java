/*
 * Main settings screen: after injection it wires each preference to its listener, shows the app
 * version, hides the privacy consent entry when no consent choice exists, enables the chat list
 * when allowed and starts loading the current chat setting. It also manages the hide-visited
 * option, enabling it only for a loaded session. When that option is switched on, pausing notifies
 * listeners and clears the item page cache. ChatSettingsController talks back to it through the
 * ChatSettingsView interface.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.account.AccountService;
import app.cache.tasks.ConversationLoadTask;
import app.cache.tasks.PageRequestHandler;
import app.core.main.consent.ConsentSettings;
import b.f.m.factories.AppComponent;
import app.main.AppController;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.util.Objects;

public class MainSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, ChatSettingsController.ChatSettingsView {
    /**
     * Injected in onCreate; its view field points back at this fragment.
     */
    public ChatSettingsController chatController;
    /**
     * Injected; its consent flag decides whether the privacy consent entry stays on screen.
     */
    public ConsentSettings consent;
    /**
     * Set when onlynew is switched on; consumed and reset in onPause.
     */
    public boolean onlyNewChanged;

    /**
     * Builds, but does not show, a dialog that loads the given page in an embedded WebView with
     * JavaScript and zoom; callers must call show().
     */
    public AlertDialog createWebDialog(int titleRes, String url) {
        WebView wv = new WebView(getActivity());
        wv.loadUrl(url);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        // Overriding URL loading keeps followed links inside this WebView instead of handing them
        // to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        // A null listener on OK just dismisses the dialog.
        return new AlertDialog.Builder(getActivity()).setTitle(titleRes).setView(wv).setPositiveButton(R.string.ok, null).create();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills chatController and consent, which every later step uses, so it must run
        // first.
        App.instance.appComponent.injectSettingsFragment(this);
        // The view must be set before the load below can complete and call applyChatSetting.
        chatController.view = this;
        addPreferencesFromResource(R.xml.preferences_main);
        // If package info cannot be read, the version entry keeps its default title.
        try {
            Context context = getActivity();
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo != null) {
                String version = pInfo.versionName;
                findPreference("version_info").setTitle(getString(R.string.app_name) + " v" + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Preference prefConsent = findPreference("pref_privacy_consent");
        prefConsent.setOnPreferenceClickListener(new PrivacyConsentListener(this));
        // A consent flag of 0 means no choice was made, and the consent entry is removed from the
        // about category.
        boolean hasConsentSelection = consent.preferences.getConsentFlag() != 0;
        if (!hasConsentSelection) {
            ((PreferenceCategory) findPreference("about")).removePreference(prefConsent);
        }
        findPreference("pref_tos").setOnPreferenceClickListener(new TermsOfServiceListener(this));
        findPreference("pref_privacy").setOnPreferenceClickListener(new PrivacyPolicyListener(this));
        findPreference("share_app").setOnPreferenceClickListener(new ShareAppListener(this));
        findPreference("rate_comment").setOnPreferenceClickListener(new RateAppListener(this));
        findPreference("contact_zalvarex").setOnPreferenceClickListener(new ContactDialogListener(this));
        findPreference("autoreload_container").setOnPreferenceClickListener(new AutoReloadListener(this));
        findPreference("lang_container").setOnPreferenceClickListener(new LanguagesListener(this));
        findPreference("more_apps").setOnPreferenceClickListener(new MarketLinkListener(this));
        ((ListPreference) findPreference("chat_communication_settings")).setOnPreferenceChangeListener(new ChatChangeListener(this));
        ChatSettingsController chatSettingsController = this.chatController;
        // The chat list is enabled only when the availability guard allows it; it is wired and
        // loaded either way.
        if (chatSettingsController.availability.isAllowed()) {
            ((MainSettingsFragment) chatSettingsController.view).findPreference("chat_communication_settings").setEnabled(true);
        } else {
            ((MainSettingsFragment) chatSettingsController.view).findPreference("chat_communication_settings").setEnabled(false);
        }
        PageRequestHandler pageRequestHandler = chatSettingsController.dispatcher;
        // The conversation load reports to ChatRequestCallback, which writes the current setting
        // into the chat list.
        pageRequestHandler.presenter.execute(new ConversationLoadTask(pageRequestHandler, new ChatRequestCallback(chatSettingsController)));
    }

    public void onPause() {
        super.onPause();
        // Runs only after onlynew was turned on; the flag is reset before listeners are notified
        // and the item page cache is cleared.
        if (this.onlyNewChanged) {
            this.onlyNewChanged = false;
            Objects.requireNonNull((AppController) app.main.AppComponent.ComponentHolder.getInstance(getActivity()));
            AppComponent appComponent = App.instance.appComponent;
            appComponent.listenerRegistry().notifyListeners();
            appComponent.itemPageCache().clear();
        }
        // Pairs with the registration in onResume.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        CheckBoxPreference prefOnlyNew = (CheckBoxPreference) findPreference("onlynew");
        // The hide-visited option works only with a loaded session; otherwise it is disabled and
        // both summaries show the login-needed message.
        if (AccountService.Provider.getInstance(getActivity()).getSession().isLoaded()) {
            prefOnlyNew.setEnabled(true);
            prefOnlyNew.setSummaryOn(R.string.preferences_hide_visited_summary_on);
            prefOnlyNew.setSummaryOff(R.string.preferences_hide_visited_summary_off);
            return;
        }
        prefOnlyNew.setEnabled(false);
        prefOnlyNew.setSummaryOn(R.string.login_login_needed_for_that_preferences);
        prefOnlyNew.setSummaryOff(R.string.login_login_needed_for_that_preferences);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only switching onlynew on sets the flag; switching it off triggers nothing on pause.
        if (key.equals("onlynew") && sharedPreferences.getBoolean(key, false)) {
            this.onlyNewChanged = true;
        }
    }
}
