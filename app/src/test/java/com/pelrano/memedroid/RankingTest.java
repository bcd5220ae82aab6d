/*
 * Seeds one item dated thirty days back, opens the ranking from the drawer row, and checks that
 * the item's author heads the global list but is absent from the weekly list. It then taps the top
 * global row to open that user's profile, and asks the help menu item for its dialog. The pager is
 * moved by hand between pages, and list() finds each page's RecyclerView through the nested
 * fragment managers.
 */
package com.pelrano.memedroid;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.ranking.ui.GlobalRankingFragment;
import app.ranking.ui.WeeklyRankingFragment;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import app.main.Settle;

import static com.pelrano.memedroid.SocialScreens.assertStarted;
import static com.pelrano.memedroid.SocialScreens.rowText;
import static com.pelrano.memedroid.SocialScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user ranking, opened from the drawer: global and weekly lists, profile, help. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Test
    public void drawerRankingShowsGlobalAndWeeklyListsAndOpensProfile() throws Exception {
        BackendServer server = Host.start();
        // An old, well-voted item counts for the global ranking only.
        Items.add(server, 9001, "Old hit", "veteran", new String[]{"old"}, 900, 800,
                System.currentTimeMillis() / 1000 - 30 * 24 * 3600L, "en");
        Intent intent = SocialScreens.fromDrawer(master -> SocialScreens.tapDrawerRow(master, R.string.ranking));
        assertStarted(intent, RankingActivity.class);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();

        ViewPager pager = ranking.findViewById(R.id.rankings_pager);
        RecyclerView global = list(ranking, GlobalRankingFragment.class);
        waitFor(() -> global.getAdapter().getItemCount() > 0);
        assertEquals("veteran", rowText(global, 0, R.id.row_ranking_label_username));
        assertEquals("800", rowText(global, 0, R.id.row_ranking_label_score));

        // The false argument switches pages without a smooth scroll, so the weekly fragment
        // becomes current at once.
        pager.setCurrentItem(1, false);
        RecyclerView weekly = list(ranking, WeeklyRankingFragment.class);
        waitFor(() -> weekly.getAdapter().getItemCount() > 0);
        // Every weekly row is checked, so the old item's author may appear nowhere in that list.
        for (int i = 0; i < weekly.getAdapter().getItemCount(); i++) {
            assertTrue(!"veteran".equals(rowText(weekly, i, R.id.row_ranking_label_username)));
        }

        // Returns to the global page before pressing its first row, since that row belongs to the
        // global list.
        pager.setCurrentItem(0, false);
        Settle.press(SocialScreens.row(global, 0).findViewById(R.id.row_ranking_container_background));
        Intent profile = shadowOf(ranking).getNextStartedActivity();
        assertStarted(profile, UserProfileActivity.class);
        // Bundle has no value equality, so the extras are compared through their string form
        // against an intent built the same way for "veteran".
        assertEquals(UserProfileActivity.createIntent(ranking, "veteran").getExtras().toString(), profile.getExtras().toString());

        // Calls the menu handler directly with a fake help item, then idles so the dialog
        // fragment's transaction commits before it is looked up by tag.
        ranking.onOptionsItemSelected(new RoboMenuItem(R.id.menu_ranking_help));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) ranking.getSupportFragmentManager().findFragmentByTag("JyH6h/j8JugnAhx-")).getShowsDialog());
    }

    /**
     * Ranking pages live in child fragment managers of the activity's top-level fragments, so both
     * levels are searched. It fails with an AssertionError when no page of the given class exists.
     * The found page must already have a view.
     */
    private static RecyclerView list(RankingActivity ranking, Class<? extends Fragment> page) {
        for (Fragment host : ranking.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
                if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.ranking_list);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }
}
