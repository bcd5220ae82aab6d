/*
 * Keeps a NotificationSource and a date format fixed to Locale.US, so the pattern's digits do not
 * vary with device locale.
 */
package app.feed.notification.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimestampFormatter {

  public final SimpleDateFormat dateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss", Locale.US);
  public final NotificationSource source;

  public TimestampFormatter(NotificationSource source) {
    this.source = source;
  }
}
