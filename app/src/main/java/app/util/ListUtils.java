package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small string-building and view-inflating helpers shared across the app.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends every part to builder and returns the whole text.
     */
    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static StringBuilder stringOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder createBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends text[start, end) to builder and returns the whole text.
     */
    public static String appendSubstring(String text, int start, int end, StringBuilder builder) {
        builder.append(text, start, end);
        return builder.toString();
    }

    public static String replace(String text, int start, int end, StringBuilder builder) {
        return appendSubstring(text, start, end, builder);
    }

    /**
     * Inflates layoutRes with the inflater of parent's context.
     */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** Stores an int preference (applied asynchronously). */
    public static void storeInt(android.content.SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** Stores a long preference (applied asynchronously). */
    public static void storeLong(android.content.SharedPreferences prefs, String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Element at position fromEnd counted from the end (1 is the last). */
    public static <T> T getFromEnd(java.util.List<T> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    // Helpers used by the account screens (helper "account").

    /** Bundle of String extras from alternating keys and values, e.g. bundleOf("a", "1", "b", "2"). */
    public static android.os.Bundle bundleOf(String... keysAndValues) {
        android.os.Bundle bundle = new android.os.Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /**
     * A hash that matches equalsIgnoreCase: each code point counts as its lower case of its upper
     * case. Null hashes to 0.
     */
    public static int hashIgnoreCase(String text) {
        int h = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
                i += Character.charCount(cp);
            }
        }
        return h;
    }

    /** The number with a prefix, e.g. prefixNumber("#", 12) gives "#12". */
    public static String prefixNumber(String prefix, int number) {
        return prefix + number;
    }

    /** A bundle holding two strings under the given keys. */
    public static android.os.Bundle createBundle(String key1, String value1, String key2, String value2) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }
}
