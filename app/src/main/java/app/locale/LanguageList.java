/*
 * Builds the list of nine selectable languages once, each with a distinct power-of-two flag, and
 * sorts it with LanguageComparator for the device's default language. That language leads, then
 * English.
 */
package app.locale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageList {

    public List<LanguageOption> languages;

    public int position = 0;

    public List<LanguageOption> getLanguages() {
        // Built lazily on the first call; later calls return the same list, so a default locale
        // changed afterwards does not reorder it.
        if (languages == null) {
            languages = new ArrayList<>();
            languages.add(new LanguageOption("en", 1));
            languages.add(new LanguageOption("es", 2));
            languages.add(new LanguageOption("pt", 4));
            languages.add(new LanguageOption("it", 8));
            languages.add(new LanguageOption("fr", 16));
            languages.add(new LanguageOption("pl", 32));
            languages.add(new LanguageOption("ru", 64));
            languages.add(new LanguageOption("nl", 128));
            languages.add(new LanguageOption("de", 256));

            // getLanguage yields a code such as "pt"; if it matches none of the nine codes,
            // English leads the list.
            final String currentLocale = Locale.getDefault().getLanguage();
            // A sorting failure is swallowed, so the list is still returned.
            try {
                Collections.sort(languages, new LanguageComparator(currentLocale));
            } catch (Exception e) {
                // sorting is best-effort
            }
        }

        return languages;
    }
}
