/*
 * Static helpers for listing screens: number formatting, a rating colour, share text, country flag
 * images and HTML-coloured text. Each helper stands alone. The share text reads the current
 * session through AccountService, and the flag loader goes through the app image loader.
 */
package app.ui.listing;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvarex.memedroidpro.R;

import app.account.AccountService;
import app.account.UserSession;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.image.load.RequestBuilder;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class MemeUtils {

    public static final int COLOR_POSITIVE = Color.rgb(0xB1, 0xDE, 0x28);
    public static final int COLOR_SECONDARY_POSITIVE = Color.rgb(0x72, 0x96, 0x3C);
    public static final int COLOR_NEGATIVE = Color.rgb(0xCD, 0x3B, 0x3B);
    /**
     * Opaque white, used when there are no ratings and for ratios in the middle band.
     */
    private static final int COLOR_NEUTRAL = 0xFFFFFFFF;

    static {
        Color.parseColor("#B8B8B8");
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    }

    public static String formatNumber(int number) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        // Example: 1234567 formats as "1 234 567".
        symbols.setGroupingSeparator(' ');
        // getDecimalFormatSymbols() returns a copy, so it has to be set back
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(number);
    }

    public static int ratingColor(int totalRatings, int positiveRatings) {
        if (totalRatings == 0)
            return COLOR_NEUTRAL;
        // Examples: 7 of 10 is 0.7, so positive; 5 of 10 is neutral; 4 of 10 is exactly 0.4 and so
        // negative, because both bounds are exclusive.
        float ratio = ((float) positiveRatings) / totalRatings;
        if (ratio > 0.6f)
            return COLOR_POSITIVE;
        else if (ratio > 0.4f)
            return COLOR_NEUTRAL;
        else
            return COLOR_NEGATIVE;
    }

    public static String shareAppText(@NonNull Context context) {
        // Used when no session is loaded.
        long userId = 1L;

        UserSession session = (UserSession) AccountService.Provider.getInstance(context).getSession();
        if (session.isLoaded()) {
            userId = session.userId;
        }
        return context.getString(R.string.share_app_append) + "\n" + "  https://www.sample-site.example/share-app/" + userId;
    }

    public static void loadFlag(ImageView pImg, @Nullable String code) {
        RequestBuilder loader = AppImageLoader.getInstance(pImg.getContext());
        Context lContext = pImg.getContext();
        int flagId;
        if (code != null) {
            // getIdentifier returns 0 for a missing resource. Lower-casing with Locale.US keeps
            // the name stable under locales such as Turkish, so "ES" resolves to flag_es.
            flagId = lContext.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.US), "drawable", lContext.getApplicationInfo().packageName);
        } else {
            flagId = 0;
        }
        // Covers both a null code and a code with no matching drawable.
        if (flagId == 0) {
            flagId = R.drawable.flag_unknown;
        }
        ((PicassoRequest) loader.resource(flagId)).loadInto(pImg, null);
    }

    public static String colorText(Context context, String text, @ColorRes int color) {
        // The mask drops the alpha byte, so 0xFF336699 becomes #336699.
        String hexColor = String.format("#%06X", (0xFFFFFF & context.getResources().getColor(color)));
        return "<font color='" + hexColor + "'>" + text + "</font>";
    }
}
