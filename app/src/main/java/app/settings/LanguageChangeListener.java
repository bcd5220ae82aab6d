/*
 * Vetoes unchecking a language checkbox when no other supported language is still stored as
 * selected, so at least one stays on; checking a box is always accepted.
 */
package app.settings;

import android.preference.Preference;

import app.uri.LanguagePrefs;

import java.util.Objects;

public class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    public final LanguagesFragment settings;

    public LanguageChangeListener(LanguagesFragment settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LanguagePrefs languageSettings = this.settings.languageSettings;
        String key = preference.getKey();
        // Checkbox values arrive as Boolean, so comparing their text with true covers both states.
        boolean check = newValue.toString().equals("true");
        Objects.requireNonNull(languageSettings);
        if (!check) {
            // Refuse to uncheck the last selected language.
            String[] languages = LanguagePrefs.SUPPORTED_LANGUAGES;
            int length = languages.length;
            int i = 0;
            // Scans the stored flags of the other supported languages; the first one still true
            // breaks out and the change is allowed. Example: if only the key being unchecked is
            // true, the scan finds none and returns false, and the box stays checked.
            while (true) {
                if (i >= length) {
                    return false;
                }
                String k = languages[i];
                if (!k.equals(key) && languageSettings.prefs.preferences.getBoolean(k, false)) {
                    break;
                }
                i++;
            }
        }
        return true;
    }
}
