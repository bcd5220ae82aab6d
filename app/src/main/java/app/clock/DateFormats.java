/*
 * Holds a year-month-day formatter fixed to the US locale, whatever the device settings.
 */
package app.clock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {

    public final DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);

}
