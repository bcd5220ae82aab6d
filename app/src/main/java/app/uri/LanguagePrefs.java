/*
 * Holds the supported language keys and writes the last upload language through a
 * PreferenceEditor; one instance is shared through InstanceHolder.
 */
package app.uri;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.PreferenceEditor;

/**
 * Simple wrapper for language-related shared prefs
 */
@Deprecated
public class LanguagePrefs {
    public static final String[] SUPPORTED_LANGUAGES = new String[] {
            "lang_english",
            "lang_spanish",
            "lang_portuguese",
            "lang_italian",
            "lang_french",
            "lang_polish",
            "lang_russian",
            "lang_dutch",
            "lang_german" };

    public final PreferenceEditor prefs;

    public LanguagePrefs(Context context) {
        prefs = new PreferenceEditor(context);
    }

    /**
     * The language used in the last upload
     */
    public void saveUploadLanguage(String value) {
        PreferenceEditor editor = prefs;
        SharedPreferences.Editor openEditor = editor.editor;
        // If an edit is already open the value joins it and is saved only when that edit is
        // committed; otherwise this call opens, writes and commits its own edit.
        if (openEditor != null) {
            openEditor.putString("last_upload_lang", value);
        } else {
            // No edit in progress: open one, write and commit it
            editor.beginEdit();
            editor.editor.putString("last_upload_lang", value);
            editor.commit();
        }
    }

    public static final class InstanceHolder {
        public static LanguagePrefs instance;

        /**
         * Synchronized lazy creation; only the first call's context is used to build the shared
         * PreferenceEditor.
         */
        public static synchronized LanguagePrefs getInstance(Context context) {
            if (instance == null) {
                instance =  new LanguagePrefs(context);
            }
            return instance;
        }
    }
}
