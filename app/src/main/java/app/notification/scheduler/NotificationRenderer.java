/*
 * Posts one notification from a NotificationData on the news_feed channel. The subtype picks the
 * style: inbox lines, a downloaded big picture, or plain text. A largeIconUrl adds a circular
 * large icon. Images are fetched within the call, and a failed fetch only drops that image. If
 * notify throws SecurityException, posting is retried once with vibration turned off.
 */
package app.notification.scheduler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.notification.model.ImageNotificationData;
import app.notification.model.InboxNotificationData;
import app.notification.model.NotificationData;

import common.util.IdEncoder;

import com.zalvarex.memedroidpro.R;

import java.io.IOException;

public class NotificationRenderer {

    public final void postNotification(Context context, NotificationData data, boolean withDefaults) {

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "news_feed");
        // A smallIcon of 0 means no icon was given, so the app's default notification icon is
        // used.
        if (data.smallIcon != 0) {
            builder.setSmallIcon(data.smallIcon);
        } else {
            builder.setSmallIcon(R.drawable.icon_notifications);
        }
        builder.setContentTitle(data.title);
        builder.setContentText(data.text);
        builder.setContentIntent(data.contentIntent);
        builder.setDeleteIntent(data.deleteIntent);
        builder.setTicker(data.title);
        builder.setWhen(System.currentTimeMillis());

        final int defaults;
        // Without defaults every default bit except vibration is kept, so sound and lights stay
        // on. This is the form the SecurityException retry uses.
        if (withDefaults) {
            defaults = NotificationCompat.DEFAULT_ALL;
        } else {
            defaults = ~NotificationCompat.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);

        // groupId 0 and 1 both mean ungrouped. Any other id becomes a group key, e.g. 7 gives
        // "group_" followed by IdEncoder.encode(7). data.groupSummary is copied only here.
        if (data.groupId != 0 && data.groupId != 1) {
            builder.setGroup(new StringBuilder("group_").append(IdEncoder.encode(data.groupId)).toString());
            builder.setGroupSummary(data.groupSummary);
        }

        builder.setAutoCancel(true);

        // An inbox notification is always a group summary, whatever data.groupSummary says. Its
        // lines appear in list order, with data.text as the summary line.
        if (data instanceof InboxNotificationData) {
            builder.setGroupSummary(true);
            final InboxNotificationData inboxData = (InboxNotificationData) data;
            final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                    .setSummaryText(data.text);
            for (CharSequence line : inboxData.lines) {
                inboxStyle.addLine(line);
            }
            builder.setStyle(inboxStyle);
        } else if (data instanceof ImageNotificationData) {
            try {
                // On IOException the error is printed and no style is set, so the notification
                // stays text only.
                final Bitmap image = ((PicassoRequest) AppImageLoader.getInstance(context).load(((ImageNotificationData) data).imageUrl)).fetch();
                final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(image).setSummaryText(data.text).setBigContentTitle(data.title);
                builder.setStyle(bigPictureStyle);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A failed icon download is printed and the notification is posted without a large icon.
        if (data.largeIconUrl != null) {
            try {
                builder.setLargeIcon(loadCircularBitmap(context, data.largeIconUrl));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Posting again with the same notificationId replaces the earlier notification.
            notificationManager.notify(data.notificationId, builder.build());
        } catch (SecurityException e) {
            // Only the first attempt retries. The retry passes false, so a second
            // SecurityException is swallowed and does not recurse again.
            if (withDefaults) {
                postNotification(context, data, false);
            }
        }
    }

    /**
     * Downloads the image and returns a same-size ARGB copy in which only the pixels inside a
     * centred circle stay visible. The radius is half the width, using integer division, so a
     * 100×60 image gets radius 50 centred at (50,30). That circle spans the full height, so the
     * top and bottom edges are not cut.
     */
    public final Bitmap loadCircularBitmap(Context context, String imageUrl) throws IOException {
        final Bitmap source = ((PicassoRequest) AppImageLoader.getInstance(context).load(imageUrl)).fetch();
        final Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());

        paint.setAntiAlias(true);
        // Clears the canvas to transparent, so everything outside the circle stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the paint's opaque alpha matters. SRC_IN keeps source pixels where the circle was
        // drawn, so the grey never shows.
        paint.setColor(0xff424242);

        canvas.drawCircle(source.getWidth() / 2, source.getHeight() / 2, source.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return result;
    }
}
