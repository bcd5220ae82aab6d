package app.newsfeed;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.NewsFeedActivity;
import com.pelrano.memedroid.SocialScreens;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.account.SignInHelper;
import app.notify.NotificationHelper;
import b.f.m.a0.context.ContextHolder;
import stubs.backend.BackendServer;

/** The news feed as a user reaches it, for the news feed tests. */
public final class NewsFeedScreens {

    private NewsFeedScreens() {
    }

    /** Starts the host; the notification helpers a previous test made are dropped, as in a new process. */
    public static BackendServer start() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        NotificationHelper.NotificationHelperHolder.instance = null;
        ContextHolder.InstanceHolder.instance = null;
        return server;
    }

    /** The app's main screen, then the drawer header's notifications button: the feed, loaded. */
    public static ActivityController<NewsFeedActivity> open() throws Exception {
        ActivityController<NewsFeedActivity> feed = launch();
        SocialScreens.waitFor(() -> fragment(feed.get()).presenter.stats != null);
        return feed;
    }

    /** The same, without waiting for the entries. */
    public static ActivityController<NewsFeedActivity> launch() throws Exception {
        Intent intent = SocialScreens.fromDrawer(master -> master.findViewById(R.id.app_drawer_button_notifications).performClick());
        SocialScreens.assertStarted(intent, NewsFeedActivity.class);
        return Robolectric.buildActivity(NewsFeedActivity.class, intent).setup();
    }

    public static NewsFeedFragment fragment(NewsFeedActivity activity) {
        return (NewsFeedFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    public static RecyclerView list(NewsFeedActivity activity) {
        return activity.findViewById(R.id.newsfeed_list);
    }

    /** The text of every row: a header's title, an entry's message. */
    public static java.util.List<String> rows(NewsFeedActivity activity) {
        RecyclerView list = list(activity);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = SocialScreens.row(list, i);
            android.widget.TextView text = row.findViewById(R.id.row_newsfeed_text1);
            out.add((text != null ? text : (android.widget.TextView) row).getText().toString());
        }
        return out;
    }
}
