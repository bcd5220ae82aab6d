/*
 * Mutable fields NotificationRenderer reads to post one notification. A smallIcon of 0 means the
 * default icon, and a groupId of 0 or 1 means no group.
 */
package app.notification.model;

import android.app.PendingIntent;

public class NotificationData {
    public int smallIcon;
    public int notificationId;
    public int groupId;
    public boolean groupSummary = false;
    public CharSequence title;
    public CharSequence text;
    public String largeIconUrl;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
}
