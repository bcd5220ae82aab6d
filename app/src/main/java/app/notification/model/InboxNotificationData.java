/*
 * NotificationData plus text lines that NotificationRenderer lists in inbox style.
 */
package app.notification.model;

import java.util.ArrayList;
import java.util.List;

public class InboxNotificationData extends NotificationData {
    public final List<CharSequence> lines = new ArrayList<>();
}
