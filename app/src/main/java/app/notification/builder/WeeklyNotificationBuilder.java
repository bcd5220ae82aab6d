/*
 * Builds the weekly-image notification for one Item and the Bitmap passed in. A random index picks
 * a matching title and subtitle, the bitmap fills a big-picture style, and the large icon is one
 * of two logos chosen by LicenseChecker2. A share action is added only for an ImageItem or
 * TextItem whose share intent is built without an IOException. A settings action is always added.
 * The caller posts the returned Notification.
 */
package app.notification.builder;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import app.account.AccountService;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import b.f.m.video.loader.VideoLoader;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;
import app.main.LicenseChecker2;
import app.share.media.ImageShareIntentFactory;
import app.share.media.VideoShareIntentFactory;
import app.share.url.ShareUrlBuilder;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.pelrano.memedroid.settings.SettingsActivity;

import java.io.IOException;
import java.util.Random;

public class WeeklyNotificationBuilder {
    public final Context context;

    public final AppImageLoader imageLoader;

    /**
     * One instance is reused across calls to pick which title and subtitle pair each notification
     * shows.
     */
    public final Random random = new Random();

    /**
     * Turns a TextItem's body into a local Uri for the video share intent.
     */
    public final VideoLoader uriResolver;

    /**
     * Builds the share link added to either kind of share intent.
     */
    public final ShareUrlBuilder linkBuilder;

    public WeeklyNotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.imageLoader = AppImageLoader.getInstance(context);
        this.uriResolver = App.instance.appComponent.videoLoader();
        this.linkBuilder = new ShareUrlBuilder(AccountService.Provider.getInstance(context));
    }

    public Notification buildNotification(Item item, Bitmap bitmap) {
        final int[] titles = new int[]{R.string.weekly_notification_title_1, R.string.weekly_notification_title_2,
                R.string.weekly_notification_title_3, R.string.weekly_notification_title_4};
        final int[] subtitles = new int[]{R.string.weekly_notification_subtitle_1,
                R.string.weekly_notification_subtitle_2, R.string.weekly_notification_subtitle_3,
                R.string.weekly_notification_subtitle_4};
        // Both arrays hold four ids, so this is nextInt(4), giving 0 to 3. The same index reads
        // both arrays, keeping each title with its own subtitle, e.g. index 2 picks title_3 and
        // subtitle_3.
        final int index = random.nextInt(Math.min(titles.length, subtitles.length));
        item.getId();
        final int titleId = titles[index];
        final int subtitleId = subtitles[index];
        final String title = context.getString(titleId);
        final String subtitle = context.getString(subtitleId);

        // Tapping the notification opens MasterActivity through its restart intent.
        final Intent contentIntent = MasterActivity.createRestartIntent(context, 3);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Uses the news_feed channel id, the same one NotificationRenderer posts on.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,
                "news_feed");
        notificationBuilder.setSmallIcon(R.drawable.icon_notifications)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setContentIntent(pendingIntent);

        // Licensed installs show the pro logo and others the standard logo.
        final int logoRes = LicenseChecker2.isLicensed(context) ? R.drawable.memedroid_logo_pro : R.drawable.memedroid_logo;
        Bitmap largeIcon;
        try {
            // fetch() returns the bitmap from the call itself. If it throws IOException, the same
            // drawable is decoded straight from resources instead, so the large icon is still set.
            largeIcon = ((PicassoRequest) imageLoader.loadResource(logoRes)).fetch();
        } catch (IOException e) {
            e.printStackTrace();
            largeIcon = BitmapFactory.decodeResource(context.getResources(), logoRes);
        }

        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setTicker(title);
        // Only the default sound is requested, not vibration or lights.
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);

        // The expanded view shows the caller's bitmap under the same title and subtitle as the
        // collapsed view.
        final NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(subtitle)
                .bigPicture(bitmap);
        notificationBuilder.setStyle(notificationStyle);

        NotificationCompat.Action shareAction = null;
        if(item instanceof ImageItem) {
            final ImageItem imageItem = (ImageItem) item;
            // If building the share intent throws IOException, shareAction stays null and the
            // notification is built without a share button.
            try {
                final String address = imageItem.getUrl();
                final String shareUrl = linkBuilder.buildShareUrl(imageItem.getId(), imageItem.getSourceName());
                // Shares the image URL together with the bitmap already shown and the item's share
                // link.
                final Intent shareIntent = new ImageShareIntentFactory().createImageShareIntent(context, address, bitmap, null, shareUrl);
                final PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0, shareIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shareAction = new NotificationCompat.Action(R.drawable.icon_share_white, context.getString(R.string.share), sharePendingIntent);
            } catch (IOException e) {
            }
        } else if(item instanceof TextItem) {
            final TextItem textItem = (TextItem) item;
            try {
                // The TextItem's body is used as a remote URI. uriResolver maps it to a local Uri,
                // and both go to the video share intent.
                final String remoteUri = textItem.getBody();
                final Uri localUri = uriResolver.getUri(remoteUri);
                final String shareUrl = linkBuilder.buildShareUrl(textItem.getId(), textItem.getSourceName());
                final Intent shareIntent = new VideoShareIntentFactory().createVideoShareIntent(context, remoteUri, localUri, shareUrl);
                final PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0, shareIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shareAction = new NotificationCompat.Action(R.drawable.icon_share_white, context.getString(R.string.share), sharePendingIntent);
            } catch (IOException e) {
            }
        }
        // With a share action the notification has two buttons, share then settings; otherwise
        // settings alone.
        if (shareAction != null) notificationBuilder.addAction(shareAction);

        // Settings is always offered, so the user can reach notification options from the
        // notification.
        final Intent settingsIntent = new Intent(context, SettingsActivity.class);
        final NotificationCompat.Action settingsAction = new NotificationCompat.Action(R.drawable.icon_settings_white,
                context.getString(R.string.settings),
                PendingIntent.getActivity(context, 0, settingsIntent, PendingIntent.FLAG_IMMUTABLE));
        notificationBuilder.addAction(settingsAction);

        return notificationBuilder.build();
    }
}
