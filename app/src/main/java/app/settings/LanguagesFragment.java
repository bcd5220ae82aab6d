/*
 * Shows one checkbox per supported language and keeps them in step with a stored bitmask of
 * desired languages. onResume loads the mask into the checkboxes, and each later checkbox change
 * rebuilds the mask and writes it under desired_languages. LanguageChangeListener blocks
 * unchecking the last language. When a language was removed, onPause notifies app listeners and
 * clears the item page cache so content is reloaded.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import app.dialog.PreferenceEditor;
import b.f.m.factories.AppComponent;
import app.main.AppController;
import app.settings2.ChatSettings;
import app.uri.LanguagePrefs;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.util.Arrays;
import java.util.Objects;

public class LanguagesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Holds the per-language flags read by LanguageChangeListener and the editor the mask is
     * written through.
     */
    public LanguagePrefs languageSettings;
    /**
     * Provides the desired-language mask read in onResume.
     */
    public ChatSettings languageStore;
    /**
     * Set when a language is unchecked; consumed and reset in onPause.
     */
    public boolean languagesChanged;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.languageSettings = LanguagePrefs.InstanceHolder.getInstance(getActivity());
        addPreferencesFromResource(R.xml.preferences_languages);
        LanguageChangeListener languageChangeListener = new LanguageChangeListener(this);
        // Keys missing from the screen's XML are skipped rather than dereferenced.
        for (String language : LanguagePrefs.SUPPORTED_LANGUAGES) {
            if (findPreference(language) != null) {
                findPreference(language).setOnPreferenceChangeListener(languageChangeListener);
            }
        }
        this.languageStore = ((App) getActivity().getApplication()).appComponent.videoPreferences();
    }

    public void onPause() {
        super.onPause();
        // Work is done only if a language was unchecked since the last pause; the flag is reset
        // first so the next pause does not repeat it.
        if (this.languagesChanged) {
            this.languagesChanged = false;
            // requireNonNull only makes a null component holder fail here.
            Objects.requireNonNull((AppController) app.main.AppComponent.ComponentHolder.getInstance(getActivity()));
            AppComponent appComponent = App.instance.appComponent;
            appComponent.listenerRegistry().notifyListeners();
            appComponent.itemPageCache().clear();
        }
        // Pairs with the registration in onResume so the fragment gets no preference callbacks
        // while paused.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void onResume() {
        super.onResume();
        // Registration comes before the setChecked calls below, so any checkbox they change is
        // also passed through onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Each bit maps to one checkbox: 1 English, 2 Spanish, 4 Portuguese, 8 Italian, 16 French,
        // 32 Polish, 64 Russian, 128 Dutch, 256 German; a mask of 5 checks English and Portuguese
        // only.
        int desired = this.languageStore.getDesiredLanguage();
        ((CheckBoxPreference) findPreference("lang_english")).setChecked((desired & 1) != 0);
        ((CheckBoxPreference) findPreference("lang_spanish")).setChecked((desired & 2) != 0);
        ((CheckBoxPreference) findPreference("lang_portuguese")).setChecked((desired & 4) != 0);
        ((CheckBoxPreference) findPreference("lang_italian")).setChecked((desired & 8) != 0);
        ((CheckBoxPreference) findPreference("lang_french")).setChecked((desired & 16) != 0);
        ((CheckBoxPreference) findPreference("lang_polish")).setChecked((desired & 32) != 0);
        ((CheckBoxPreference) findPreference("lang_russian")).setChecked((desired & 64) != 0);
        ((CheckBoxPreference) findPreference("lang_dutch")).setChecked((desired & 128) != 0);
        ((CheckBoxPreference) findPreference("lang_german")).setChecked((desired & 256) != 0);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the language keys trigger a rebuild; other preference changes in the same file are
        // ignored.
        if (Arrays.asList(LanguagePrefs.SUPPORTED_LANGUAGES).contains(key)) {
            // The mask is rebuilt from all checkboxes rather than from the changed key alone, so
            // it matches the whole screen.
            int preferences = 0;
            if (((CheckBoxPreference) findPreference("lang_english")).isChecked()) {
                preferences = 0 | 1;
            }
            if (((CheckBoxPreference) findPreference("lang_spanish")).isChecked()) {
                preferences |= 2;
            }
            if (((CheckBoxPreference) findPreference("lang_portuguese")).isChecked()) {
                preferences |= 4;
            }
            if (((CheckBoxPreference) findPreference("lang_italian")).isChecked()) {
                preferences |= 8;
            }
            if (((CheckBoxPreference) findPreference("lang_french")).isChecked()) {
                preferences |= 16;
            }
            if (((CheckBoxPreference) findPreference("lang_polish")).isChecked()) {
                preferences |= 32;
            }
            if (((CheckBoxPreference) findPreference("lang_russian")).isChecked()) {
                preferences |= 64;
            }
            // Dutch and German are null-checked, so the mask still builds when those entries are
            // absent; the other seven casts assume their entries exist.
            CheckBoxPreference langDutch = (CheckBoxPreference) findPreference("lang_dutch");
            if (langDutch != null && langDutch.isChecked()) {
                preferences |= 128;
            }
            CheckBoxPreference langGerman = (CheckBoxPreference) findPreference("lang_german");
            if (langGerman != null && langGerman.isChecked()) {
                preferences |= 256;
            }
            LanguagePrefs languageSettings = this.languageSettings;
            // An empty selection, mask 0, is stored as 1, the English bit; any nonzero mask is
            // kept as is.
            int desired = Math.max(preferences, 1);
            PreferenceEditor prefs = languageSettings.prefs;
            // Reuse an open edit session if there is one, otherwise open one, write and commit.
            SharedPreferences.Editor editor = prefs.editor;
            if (editor != null) {
                // Inside an already open session the value is only staged; whoever opened that
                // session commits it.
                editor.putInt("desired_languages", desired);
            } else {
                prefs.beginEdit();
                prefs.editor.putInt("desired_languages", desired);
                prefs.commit();
            }
            // Only an unchecked language marks the list for a refresh on pause; checking one does
            // not.
            if (!sharedPreferences.getBoolean(key, false)) {
                this.languagesChanged = true;
            }
        }
    }
}
