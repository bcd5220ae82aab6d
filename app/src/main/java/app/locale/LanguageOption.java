/*
 * Pairs a language code with its bit flag; equality stays identity-based because equals is not
 * overridden.
 */
package app.locale;

public class LanguageOption {
    public final String code;

    public final int flag;

    public LanguageOption(final String code, int flag) {
        this.code = code;
        this.flag = flag;
    }
}
