/*
 * Checks that the languages chosen in settings change the feed's language filter and reload the
 * feed. A Spanish item is added to the backend first and must be missing from the first load.
 * Settings are then opened from the drawer with the main activity stopped: Spanish is checked,
 * English unchecked, and a try to uncheck Spanish is refused. After going back and resuming, the
 * feed must hold only the Spanish item. ids() lists the feed's item ids in adapter order.
 */
package app.settings;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.framework.App;
import com.pelrano.memedroid.settings.SettingsActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.gallery.model.GalleryItem;
import app.paging.util.AuthHolder;
import app.ui.trollgame.TrollGameFragment;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static app.settings.SettingsScreenTest.openFromDrawer;
import static app.settings.SettingsScreenTest.shown;
import static app.settings.SettingsScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings › Languages: the checked languages become the feeds' language mask; the feed reloads with it. */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void chosenLanguagesReloadTheFeed() throws Exception {
        BackendServer server = Host.start();
        Items.add(server, 995001, "Cuando compila a la primera", "gato", new String[]{"lol"}, 10, 5,
                System.currentTimeMillis() / 1000, "es");
        try {
            ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class,
                    AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup();
            TrollGameFragment gallery = (TrollGameFragment) master.get().getSupportFragmentManager()
                    .findFragmentById(R.id.basic_activity_container_content);
            assertTrue(SignInHelper.await(() -> !gallery.adapter.items.isEmpty()));
            // The starting filter leaves Spanish out, so the item's later presence can only come
            // from the change.
            assertTrue(!ids(gallery).contains(995001L));

            SettingsActivity settings = openFromDrawer(master.get());
            master.pause().stop();
            tap(shown(settings), "lang_container");
            PreferenceFragment languages = shown(settings);
            // Each tap toggles a box: Spanish is checked, then English is unchecked, leaving
            // Spanish as the only checked language.
            tap(languages, "lang_spanish");
            tap(languages, "lang_english");
            // The last checked language cannot be unchecked.
            tap(languages, "lang_spanish");
            assertTrue(((CheckBoxPreference) languages.findPreference("lang_spanish")).isChecked());
            // 2 is the stored language value with only Spanish checked.
            assertEquals(2, App.instance.appComponent.videoPreferences().getDesiredLanguage());

            settings.onBackPressed();
            // Runs queued main-thread work so the new filter is stored before the feed resumes.
            shadowOf(Looper.getMainLooper()).idle();
            master.start().resume();
            // Comparing with List.of(995001L) demands that exact list, so items in other languages
            // must be gone.
            assertTrue(SignInHelper.await(() -> ids(gallery).equals(List.of(995001L))));
        } finally {
            // Removed in finally so the Spanish item does not stay in the backend when an
            // assertion fails.
            Items.remove(server, 995001);
        }
    }

    private static List<Long> ids(TrollGameFragment gallery) {
        List<Long> ids = new ArrayList<>();
        for (GalleryItem item : gallery.adapter.items) ids.add(item.getId());
        return ids;
    }
}
