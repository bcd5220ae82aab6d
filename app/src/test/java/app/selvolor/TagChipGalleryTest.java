/*
 * Checks the tag chips shown for a gallery item, and the tag gallery that a chip opens. The test
 * reads the shown item's tags from the backend and compares them with the chip row. It then
 * presses the first chip, builds the started activity from its intent, and compares that
 * activity's items with the backend's own filtered list.
 */
package app.selvolor;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item page shows its tags as chips; a chip opens the gallery of that tag. */
@RunWith(RobolectricTestRunner.class)
public class TagChipGalleryTest {

    @Test
    public void tagChipOpensTheTagsGallery() throws Exception {
        BackendServer server = Host.start();
        MasterActivity master = start();
        BaseGalleryFragment gallery = gallery(master);
        awaitLoaded(gallery);
        JSONObject shown = server.items.get(gallery.getCurrentItem().getId());
        String tag = shown.getJSONArray("tags").getString(0);

        ViewGroup chips = gallery.viewHolder.optionsMenuController.viewHolder.containerTags;
        // Expects one chip per tag, with the first chip labelled as its tag prefixed with "#".
        assertEquals(shown.getJSONArray("tags").length(), chips.getChildCount());
        assertEquals("#" + tag, ((TextView) chips.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        swipeDown(gallery);
        Settle.press(chips.getChildAt(0));
        // The press may start the activity later, so the test waits until a start is recorded.
        await(() -> shadowOf(master).peekNextStartedActivity() != null);
        Intent next = shadowOf(master).getNextStartedActivity();
        assertEquals(ByTagGalleryActivity.class.getName(), next.getComponent().getClassName());

        ByTagGalleryActivity byTag = Robolectric.buildActivity(ByTagGalleryActivity.class, next).setup().get();
        BaseGalleryFragment tagGallery = gallery(byTag);
        assertTrue(tagGallery instanceof TagGalleryFragment);
        List<Long> expected = new ArrayList<>();
        // The expected ids are the visible items in language "1" that carry the tag, newest first.
        // Matching the quoted tag in the JSON array text stops "cat" from matching an item tagged
        // only "cats", because "\"cat\"" does not occur in ["cats"].
        for (JSONObject item : Items.newestFirst(Items.visible(server, Map.of("language", "1"),
                item -> item.optJSONArray("tags").toString().contains("\"" + tag + "\"")))) {
            expected.add(item.getLong("id"));
        }
        awaitItems(tagGallery, expected.size());
        assertEquals(expected, ids(tagGallery));
        // The tag activity's title uses the same "#" form as the chip.
        assertEquals("#" + tag, byTag.getTitle().toString());
    }
}
