/*
 * NotificationData plus an image URL, which NotificationRenderer shows in big-picture style.
 */
package app.notification.model;

public class ImageNotificationData extends NotificationData {
    public String imageUrl;
}
