/*
 * Turns a past timestamp into a short relative phrase from string resources, falling back to an
 * absolute date after a week. The clock is injectable, and formatTimeAgoAt takes the current time
 * explicitly, so the bands can be checked with fixed times.
 */
package app.ui.listing;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.zalvarex.memedroidpro.R;

import app.core.clock.Clock;
import app.core.clock.SystemClock2;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class RelativeTimeFormatter {

    public final Context context;
    public final Clock clock;

    public RelativeTimeFormatter(@NonNull Context context) {
        this(context, new SystemClock2());
    }

    public RelativeTimeFormatter(@NonNull Context context, @NonNull Clock clock) {
        // The application context is kept, so the formatter does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.clock = clock;
    }



    public String formatTimeAgo(long timestamp) {
        return formatTimeAgoAt(clock.getCurrentTime(), timestamp);
    }

    public String formatTimeAgoAt(long currentTime, long timestamp) {
        long timeDiff = currentTime - timestamp;
        long value;

        // Differences under two minutes, including negative ones from future timestamps, read as
        // right now.
        if (timeDiff < DateUtils.MINUTE_IN_MILLIS * 2)
            return context.getString(R.string.right_now);
        else if (timeDiff < DateUtils.HOUR_IN_MILLIS) {
            value = timeDiff / DateUtils.MINUTE_IN_MILLIS;
            return context.getString((value == 1) ? R.string.singular_minute_ago : R.string.plural_minute_ago, value);
        } else if (timeDiff < DateUtils.DAY_IN_MILLIS) {
            // Division truncates: 90 minutes gives 1 and the singular string, while 150 minutes
            // gives 2.
            value = timeDiff / DateUtils.HOUR_IN_MILLIS;
            return context.getString((value == 1) ? R.string.singular_hour_ago : R.string.plural_hours_ago, value);
        } else if (timeDiff < DateUtils.WEEK_IN_MILLIS) {
            value = timeDiff / DateUtils.DAY_IN_MILLIS;
            // Here the count is passed as a String rather than as a number.
            return context.getString((value == 1) ? R.string.singular_day_ago : R.string.plural_days_ago, String.valueOf(value));
        } else {
            // Old stuff, just print date
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
            return dateFormat.format(new Date(timestamp));
        }

    }
}
