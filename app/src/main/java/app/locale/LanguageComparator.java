/*
 * Orders language options so the one whose code matches the given locale comes first, English
 * next, and the rest by plain code string order, with the locale and English matches ignoring
 * case.
 */
package app.locale;

import java.util.Comparator;

public class LanguageComparator implements Comparator {
    public final String locale;

    public LanguageComparator(final String locale) {
        this.locale = locale;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final LanguageOption option1 = (LanguageOption) o1;
        final LanguageOption option2 = (LanguageOption) o2;
        // LanguageOption does not override equals, so this is an identity check, and two distinct
        // options with the same code fall through to the rules below.
        if (option1.equals(option2)) {
            return 0;
        } else {
            if (option1.code.equalsIgnoreCase(locale)) {
                return -1;
            } else if (option2.code.equalsIgnoreCase(locale)) {
                return 1;
            } else if (option1.code.equalsIgnoreCase("en")) {
                return -1;
            } else if (option2.code.equalsIgnoreCase("en")) {
                return 1;
            } else {
                // Example with locale "pt": pt sorts first, en second, then de, es, fr, it, nl,
                // pl, ru in String order.
                final String code1 = option1.code;
                final String code2 = option2.code;
                return code1.compareTo(code2);
            }
        }
    }
}
