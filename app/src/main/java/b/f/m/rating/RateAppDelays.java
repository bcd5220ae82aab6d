/*
 * Rating delays in milliseconds: one day is 86,400,000, four days 345,600,000, five days
 * 432,000,000.
 */
package b.f.m.rating;

import java.util.concurrent.TimeUnit;

public class RateAppDelays {

    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);
    public static final long fourDaysMillis = TimeUnit.DAYS.toMillis(4);
    public static final long fiveDaysMillis = TimeUnit.DAYS.toMillis(5);

}
