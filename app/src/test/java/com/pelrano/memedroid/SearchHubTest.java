/*
 * Opens the search hub from the drawer header and drives its toolbar SearchView. On the tags page,
 * typing narrows the suggestions, and submitting opens a tag gallery only when the tag has items.
 * On the users page, results appear from three characters, a tap opens a profile, and an empty
 * query lists the profiles opened so far, newest first. Every test starts from a fresh host and
 * hub through open().
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import app.main.Settle;

import static com.pelrano.memedroid.SocialScreens.assertStarted;
import static com.pelrano.memedroid.SocialScreens.idle;
import static com.pelrano.memedroid.SocialScreens.rowText;
import static com.pelrano.memedroid.SocialScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search hub, opened from the drawer header's search: the tags and the users page. */
@RunWith(RobolectricTestRunner.class)
public class SearchHubTest {

    /**
     * Starts the host, taps the drawer header's search view and builds the hub from the intent
     * that tap started.
     */
    private SearchActivity open() throws Exception {
        Host.start();
        Intent intent = SocialScreens.fromDrawer(master -> master.findViewById(R.id.app_drawer_view_search).performClick());
        assertStarted(intent, SearchActivity.class);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void tagsPageListsPopularTagsSuggestsAndOpensTagGallery() throws Exception {
        SearchActivity search = open();
        RecyclerView tags = search.findViewById(R.id.search_items_recyclerview);
        // "lol" is on the most items of the stand-in.
        waitFor(() -> tags.getAdapter().getItemCount() > 0);
        assertEquals("lol", rowText(tags, 0, R.id.row_search_tag_label_keyword));

        SearchView field = search.findViewById(R.id.search_hub_toolbar_searchview);
        // With submit false, only the suggestions change. "cat" must narrow the list to exactly
        // one row, "cats".
        field.setQuery("cat", false);
        waitFor(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("cats", rowText(tags, 0, R.id.row_search_tag_label_keyword));

        // Submitting a tag that has items opens its gallery.
        field.setQuery("Cats", true);
        // Peeks rather than takes, so the started intent is still there for the next line to
        // consume.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(search).getNextStartedActivity();
        assertStarted(gallery, ByTagGalleryActivity.class);
        assertEquals("cats", gallery.getStringExtra("btga_Ki_f-PlgAd2TsaA_f4"));
    }

    @Test
    public void submittedTagWithoutItemsSaysSoAndOpensNothing() throws Exception {
        SearchActivity search = open();
        SearchView field = search.findViewById(R.id.search_hub_toolbar_searchview);
        // No tag matches "nosuchtag", so the hub should show the no-results message formatted with
        // the query.
        field.setQuery("nosuchtag", true);
        String message = search.getString(R.string.search_by_tags_no_results_message, "nosuchtag");
        waitFor(() -> Settle.labelled(search.getWindow().getDecorView(), message) != null);
        // Checked after the message has appeared, so a late gallery start would not be missed.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }



    @Test
    public void usersPageSearchesFromThreeCharactersAndOpensProfile() throws Exception {
        SearchActivity search = open();
        // Switches to the users page and idles so its list and search handling are in place before
        // typing.
        Settle.press(search.findViewById(R.id.search_hub_button_search_users));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView users = search.findViewById(R.id.search_users_recyclerview);
        SearchView field = search.findViewById(R.id.search_hub_toolbar_searchview);
        field.setQuery("co", false);
        // Two characters must give no rows even after 300 ms (15 steps of 20 ms). The third
        // character then brings exactly one row.
        idle(300);
        assertEquals(0, users.getAdapter().getItemCount());
        field.setQuery("cod", false);
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("coder", rowText(users, 0, R.id.row_search_username_label_username));

        SocialScreens.row(users, 0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertStarted(profile, UserProfileActivity.class);
        assertEquals(UserProfileActivity.createIntent(search, "coder").getExtras().toString(), profile.getExtras().toString());
    }

    @Test
    public void openedUsersAreListedAsRecentNewestFirst() throws Exception {
        SearchActivity search = open();
        Settle.press(search.findViewById(R.id.search_hub_button_search_users));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView users = search.findViewById(R.id.search_users_recyclerview);
        SearchView field = search.findViewById(R.id.search_hub_toolbar_searchview);
        // Opens "coder" and then "nightowl". Each wait also checks the row's prefix, so the tap
        // never hits a row left over from the previous query.
        for (String query : new String[]{"cod", "nig"}) {
            field.setQuery(query, false);
            waitFor(() -> users.getAdapter().getItemCount() == 1
                    && rowText(users, 0, R.id.row_search_username_label_username).startsWith(query));
            SocialScreens.row(users, 0).performClick();
            // Lets the opened profile be recorded before the next query is typed.
            idle(300);
        }

        // An empty query lists the recent users.
        field.setQuery("", false);
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        // "nightowl" was opened last, so it comes first.
        assertEquals("nightowl", rowText(users, 0, R.id.row_search_username_label_username));
        assertEquals("coder", rowText(users, 1, R.id.row_search_username_label_username));
    }
}
