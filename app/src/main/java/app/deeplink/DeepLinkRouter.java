/*
 * Turns one link into one screen launch: after the host check, the path is tested against fixed
 * prefixes in order, and the first match wins. Branches launch from the Navigator's Activity in
 * one of three ways: directly, through Navigator's helpers, or through a TaskStackBuilder that
 * puts the home intent beneath the target. Each InvalidLinkException is thrown before any activity
 * starts.
 */
package app.deeplink;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.gallery.top.Period;
import app.paging.util.AuthHolder;
import app.navigation.ActivityNavigator;

import b.b.a.m.k.d.r;

import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.RankingActivity;
import com.pelrano.memedroid.ResetPasswordActivity;
import com.pelrano.memedroid.UserProfileActivity;

/**
 * Opens the screen for a link on the app's own share host (sharesite.example). An empty or unknown path opens
 * home. A bad host or a missing or short parameter throws InvalidLinkException.
 */
public class DeepLinkRouter {

    public final Navigator navigator;
    public final PathSegmentParser parser;

    public DeepLinkRouter(PathSegmentParser segmentParser, Navigator navigator) {
        this.parser = segmentParser;
        this.navigator = navigator;
    }

    /**
     * Failures are thrown, not handled here. A path that matches no prefix is not a failure and
     * opens home: for example, "/memes/top" without its trailing slash misses every branch and
     * ends in the final else.
     */
    public final void route(String link) throws InvalidLinkException {
        Uri uri = Uri.parse(link);

        // The app's own share host (sharesite.example or a subdomain, as ShareUrlBuilder writes
        // it) passes. A link without an authority, such as a bare path, is rejected.
        if (uri.getAuthority() == null || !("." + uri.getAuthority()).endsWith(".sharesite.example")) {
            throw new InvalidLinkException("Invalid server");
        }

        String path = uri.getPath();

        if (path == null || path.isEmpty()) {
            navigator.openHome();
        } else if (path.startsWith("/memes/latest")) {
            Activity activity = this.navigator.activity;
            activity.startActivity(MasterActivity.createRestartIntent(activity, 1));
        } else if (path.startsWith("/memes/random")) {
            Activity activity = this.navigator.activity;
            activity.startActivity(MasterActivity.createRestartIntent(activity, 8));
        } else if (path.startsWith("/memes/top/")) {
            // DAY is the default, so "/memes/top/year" opens the day ranking. Because these are
            // prefix tests, "/memes/top/weekly" counts as WEEK.
            Period period = Period.DAY;
            if (path.startsWith("/memes/top/week")) {
                period = Period.WEEK;
            } else if (path.startsWith("/memes/top/month")) {
                period = Period.MONTH;
            } else if (path.startsWith("/memes/top/ever")) {
                period = Period.EVER;
            } else if (path.startsWith("/memes/top/day")) {
                period = Period.DAY;
            }

            this.navigator.openTopRanking(period);
        } else if (path.startsWith("/memes/detail") || path.startsWith("/share-meme")) {
            Uri memeUri = Uri.parse(link.replaceAll("^/share-meme/", "/memes/detail/"));
            memeUri.getScheme();
            memeUri.getAuthority();
            String memePath = memeUri.getPath();
            // Example: "/memes/detail/123/some-title" leaves "123/some-title", and segment 0 gives
            // 123. "/memes/detail/abc" gives -1.
            long memeId = -1L;
            if (memePath != null) {
                if (memePath.startsWith("/memes/detail/")) {
                    memeId = parser.parseId(memeUri.getPath().replaceFirst("/memes/detail/", ""), 0);
                } else if (memePath.startsWith("/share-meme/")) {
                    memeId = parser.parseId(memeUri.getPath().replaceFirst("/share-meme/", ""), 0);
                }
            }
            // Zero, negative and unparsable ids are rejected here. So is a bare "/memes/detail",
            // which lacks the trailing slash and keeps -1.
            if (memeId <= 0L) {
                throw new InvalidLinkException("Invalid ID");
            }

            Activity activity = this.navigator.activity;
            ((ActivityNavigator) r.b_4).openGallery(activity, memeId, null, true);
        } else if (path.startsWith("/memes/tag/")) {
            // split drops trailing empty strings. "/memes/tag//" leaves "/", which splits to an
            // empty array and is rejected here. "/memes/tag/" leaves "", which splits to one empty
            // string and then fails the length check.
            String[] split = path.replaceFirst("/memes/tag/", "").split("/");
            if (split.length == 0) {
                throw new InvalidLinkException("Invalid param");
            }

            String tag = split[0];
            if (tag.length() < 2) {
                throw new InvalidLinkException("Invalid param");
            }

            Activity activity = this.navigator.activity;
            // Home sits below the tag gallery in the new stack, so Back returns to home.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity)
                    .addNextIntent(AuthHolder.homeIntent(activity));

            Intent intent = new Intent(activity, ByTagGalleryActivity.class);
            intent.putExtra("btga_Ki_f-PlgAd2TsaA_f4", tag);
            // If a ByTagGalleryActivity is already in the task, CLEAR_TOP reuses it by removing
            // whatever sits above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            stackBuilder.addNextIntent(intent).startActivities();
        } else if (path.startsWith("/user/profile/")) {
            // Same rules as the tag branch, so "/user/profile/7" is rejected for its one-character
            // id.
            String[] split = path.replaceFirst("/user/profile/", "").split("/");
            if (split.length == 0) {
                throw new InvalidLinkException("Invalid param");
            }

            String userId = split[0];
            if (userId.length() < 2) {
                throw new InvalidLinkException("Invalid param");
            }

            Activity activity = this.navigator.activity;
            TaskStackBuilder.create(activity)
                    .addNextIntent(AuthHolder.homeIntent(activity))
                    .addNextIntent(UserProfileActivity.createIntent(activity, userId))
                    .startActivities();
        } else if (path.startsWith("/ranking")) {
            Activity activity = this.navigator.activity;
            // Starts RankingActivity as the root of a cleared task, with no home screen beneath
            // it.
            activity.startActivity(Intent.makeRestartActivityTask(new ComponentName(activity, RankingActivity.class)));
        } else if (path.startsWith("/password/reset")) {
            // Only an absent token is rejected: "?token=" gives an empty string, not null, and
            // passes.
            String token = uri.getQueryParameter("token");
            if (token == null) {
                throw new InvalidLinkException("Invalid param");
            }

            Activity activity = this.navigator.activity;
            Intent intent = new Intent(activity, ResetPasswordActivity.class);
            intent.putExtra("OkYgO_AFK2kf2CpDx", token);
            TaskStackBuilder.create(activity)
                    .addNextIntent(AuthHolder.homeIntent(activity))
                    .addNextIntent(intent)
                    .startActivities();
        } else {
            this.navigator.openHome();
        }
    }

    /**
     * Non-static inner class, so each instance is tied to a router.
     */
    public final class InvalidLinkException extends Exception {

        public InvalidLinkException(String msg) {
            super(msg);
        }
    }
}
