/*
 * Tests that stats counted in the app are sent to the server and shown in My account's tabs.
 * Before each test, newProcess starts a new backend, clears the static stats store as a new
 * process would, and signs in a new user. The first test counts two votes, expects 2 in the
 * statistics tab and on the server, then counts one more and after a refresh expects 3 on the
 * server. The second test records a download and expects a toast with the stat's title and an
 * achievements row per level. tab() selects a pager page by title, and valueOf and progressOf read
 * its rows.
 */
package app.stats2;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelrano.memedroid.MyAccountActivity;
import com.pelrano.memedroid.SocialScreens;
import com.zalvarex.memedroidpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.account.SignInHelper;
import app.stats.storage.SqliteStatsStore;
import app.tracking.AnalyticsVoteTracker;
import stubs.backend.BackendServer;
import stubs.backend.Social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's stats: counted in the app, sent with stats/send_stats, shown in My account's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StatsAndAchievementsTest {

    /**
     * Name of the user signed in for the current test; used to query that user's stats on the
     * server.
     */
    private String me;

    @Before
    public void newProcess() throws Exception {
        BackendServer server = com.pelrano.memedroid.Host.start();
        // One stats store per process, as on a device.
        SqliteStatsStore.instance = null;
        me = SignInHelper.newName("stats");
        SignInHelper.loginAs(server, me);
    }

    @Test
    public void votesAreCountedSentAndShownInMyAccountStatistics() throws Exception {
        // Separate tracker objects still add to the same count, so the two votes make 2.
        new AnalyticsVoteTracker().trackVote();
        new AnalyticsVoteTracker().trackVote();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView list = tab(account, R.string.statistics);
        String title = account.getString(R.string.stat_items_voted);
        // Waits until the row exists, then checks its value separately so a wrong value is
        // reported.
        assertTrue(SignInHelper.await(() -> valueOf(list, title) != null));
        assertEquals("2", valueOf(list, title));
        Social social = Social.of(com.pelrano.memedroid.Host.start());
        // statsOf(me) is keyed by the stat type's id; Integer.valueOf makes both sides objects for
        // assertEquals.
        assertEquals(Integer.valueOf(2), social.statsOf(me).get(StatType.ITEMS_VOTED.id));

        // A second sync sends only what was counted since.
        new AnalyticsVoteTracker().trackVote();
        StatsRepository.RepositoryHolder.getInstance(account).refresh();
        // Polled because the sync started by refresh may finish after refresh returns.
        assertTrue(SignInHelper.await(() -> Integer.valueOf(3).equals(social.statsOf(me).get(StatType.ITEMS_VOTED.id))));
    }

    @Test
    public void firstDownloadUnlocksAwardWithToastAndAchievementsTab() throws Exception {
        StatsRepository stats = StatsRepository.RepositoryHolder.getInstance(RuntimeEnvironment.getApplication());
        stats.addValue(StatType.ITEMS_DOWNLOADED, 1);
        // Idling runs the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        View toast = ShadowToast.getLatestToast().getView();
        // The toast uses a custom view whose R.id.text holds the stat's title.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.stat_items_downloaded),
                ((TextView) toast.findViewById(R.id.text)).getText().toString());

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        RecyclerView list = tab(account, R.string.achievements);
        String downloads = account.getString(R.string.stat_items_downloaded);
        // The first level shows reached, and the next level now shows too.
        assertTrue(SignInHelper.await(() -> progressOf(list, downloads).equals("100,20")));
    }

    /** Selects the pager tab with this title and returns its list. */
    private static RecyclerView tab(MyAccountActivity account, int title) throws Exception {
        ViewPager pager = account.findViewById(R.id.myaccount_pager_main);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // contentEquals compares the String with the CharSequence page title by content.
            if (account.getString(title).contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i, false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Only two pages are handled: any title other than statistics is looked up as the
        // achievements page.
        Class<?> page = title == R.string.statistics ? StatsFragment.class : AchievementsFragment.class;
        for (Fragment fragment : account.getSupportFragmentManager().getFragments()) {
            // The page's list is the view with id android.R.id.list inside the fragment's view.
            if (page.isInstance(fragment)) return fragment.getView().findViewById(android.R.id.list);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static String valueOf(RecyclerView list, String title) {
        // Returns null until the adapter is set, so the await in the caller keeps polling.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = SocialScreens.row(list, i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.stat_title)).getText())) {
                return ((TextView) row.findViewById(R.id.stat_value)).getText().toString();
            }
        }
        return null;
    }

    /** The progress of the rows with this title, in list order. */
    private static String progressOf(RecyclerView list, String title) {
        StringBuilder out = new StringBuilder();
        // With no adapter the loop does not run and an empty string is returned, which never
        // equals "100,20", so the await keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = SocialScreens.row(list, i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.achievement_title)).getText())) {
                // A comma goes before each value except the first.
                out.append(out.length() > 0 ? "," : "").append(((ProgressBar) row.findViewById(R.id.achievement_progress)).getProgress());
            }
        }
        return out.toString();
    }
}
