/*
 * Covers the template selection screen. It checks the grid's ids and badges as served by the
 * backend, and the reordering by how often each template was opened, with counts saved in default
 * shared preferences. It also covers the cached template list kept in preferences with a time
 * stamp, which drops templates without images once refetched. Finally, a photo returned from the
 * image chooser becomes a custom template in the editor. The backend server is shared across tests
 * in the JVM, so any template added is removed again in a finally block.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.loading.ItemListenerHost;
import app.usecase.params.UseCaseParams;
import app.di2.Dependencies;
import stubs.backend.BackendServer;
import stubs.backend.Templates;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemefactoryTemplatesTest {

    @Test
    public void drawerOpensBadgedTemplateGrid() throws Exception {
        MemefactoryActivity activity = MemefactoryStart.openWithGrid(MemefactoryStart.fromDrawer());
        GridView grid = MemefactoryStart.grid(activity);
        // Each cell's kind equals the backend template id, in the server's order.
        assertEquals(Arrays.asList(501, 502, 503, 504), kinds(grid));
        List<String> badges = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            badges.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.cell_template_label_featured)).getText().toString());
        }
        // Template 504 has no badge, so its label is empty.
        assertEquals(Arrays.asList("Hot", "Top", "New", ""), badges);
    }

    @Test
    public void templatesOpenedMoreComeFirst() throws Exception {
        MemefactoryActivity first = MemefactoryStart.openWithGrid(null);
        GridView grid = MemefactoryStart.grid(first);
        // Clicks at positions 2, 2 and 1 open 503 twice and 502 once. The editor starts they
        // trigger are ignored.
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 1, 0);
        // The counts are saved on a background thread.
        MemefactoryStart.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("mmf_)kUJHyhGMasjgX2", "").contains("2"));
        // A fresh grid reads the saved counts, which puts 503 (two opens) first and 502 (one)
        // next. The unopened 501 and 504 follow in their original order.
        MemefactoryActivity again = MemefactoryStart.openWithGrid(null);
        assertEquals(Arrays.asList(503, 502, 501, 504), kinds(MemefactoryStart.grid(again)));
    }

    @Test
    public void listIsKeptFiveMinutesAndTemplatesWithoutImagesAreDropped() throws Exception {
        // The returned server is the shared one, so templates added here are seen by the app.
        BackendServer server = Host.start();
        MemefactoryStart.openWithGrid(null);
        // The template loader keeps the first app context of the process (Dependencies.instance).
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Dependencies.instance.contextHolder.appContext);
        try {
            // Template 505 is complete and should appear once the list is refetched.
            Templates.add(server, 505, "Doge", "dogs", 500, 500, Templates.NEW, false);
            // Template 506 has its "images" entry removed, so the app must drop it.
            Templates.add(server, 506, "Blank", "none", 500, 500, Templates.NEW, false).remove("images");
            // Within the cache period the saved list is reused, so the new templates do not show
            // yet.
            assertEquals(Arrays.asList(501, 502, 503, 504), kinds(MemefactoryStart.grid(MemefactoryStart.openWithGrid(null))));
            // Five minutes on, the saved list has expired.
            JSONObject saved = new JSONObject(prefs.getString("mmfac_LmBrvDgDpXChDaQ2", null));
            // This rewrites the cached JSON's time field to one millisecond ago. commit() writes
            // synchronously, so the next open sees it.
            saved.put("OlpJK_ybhTbvvDg", System.currentTimeMillis() - 1);
            prefs.edit().putString("mmfac_LmBrvDgDpXChDaQ2", saved.toString()).commit();
            // After the refetch 505 appears and 506 stays out for lack of images.
            assertEquals(Arrays.asList(501, 502, 503, 504, 505), kinds(MemefactoryStart.grid(MemefactoryStart.openWithGrid(null))));
        } finally {
            // These lines undo the additions on the shared server and the cached list, so later
            // tests see the original four.
            Templates.templates.removeIf(t -> t.optInt("id") > 504);
            prefs.edit().remove("mmfac_LmBrvDgDpXChDaQ2").commit();
        }
    }

    @Test
    public void cameraPhotoBecomesCustomTemplate() throws Exception {
        // Host.start runs before the shadow package manager is given the resolve entries below.
        Host.start();
        // A gallery app, and this app's own free edition, which the picker leaves out.
        for (String pkg : new String[]{"com.example.gallery", "com.zalvarex.memedroid"}) {
            ResolveInfo gallery = new ResolveInfo();
            gallery.activityInfo = new ActivityInfo();
            gallery.activityInfo.packageName = pkg;
            gallery.activityInfo.name = pkg + ".Pick";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        }
        MemefactoryActivity activity = MemefactoryStart.openWithGrid(null);
        shadowOf(activity).clickMenuItem(R.id.menu_memefactory_selection_camera);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 200 marks the photo pick, distinct from the editor's 201.
        assertEquals(200, chooser.requestCode);
        Intent offered = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the gallery app is offered. The free edition is left out and no
        // EXTRA_INITIAL_INTENTS are added.
        assertEquals("com.example.gallery", offered.getPackage());
        assertNull(chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // The cache directory gets a small PNG that plays the role of the camera or gallery photo.
        Files.write(photo.toPath(), BackendServer.placeholderPng(7));
        // receiveResult routes the chosen file URI back to the activity as the chooser's result.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The result makes the grid start the editor for the photo, again for a result.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        MemefactoryEditorActivity editor = org.robolectric.Robolectric.buildActivity(MemefactoryEditorActivity.class, open).setup().get();
        MemefactoryStart.waitFor(() -> MemefactoryStart.editorOf(editor).actionsEnabled);
        ItemListenerHost host = MemefactoryStart.editorOf(editor);
        // A kind of -1 marks a custom template, not one from the backend.
        assertEquals(-1, host.template.kind);
        // The photo's URI is carried in the first text item's fontName field.
        assertEquals(Uri.fromFile(photo).toString(), host.template.textItems.get(0).fontName);
        // The captions are hints for the user to fill, not text of the meme.
        assertEquals("Top text", host.template.styledItems.get(0).text);
        assertNull(host.template.styledItems.get(0).fontName);
    }

    /**
     * Reads every adapter item as UseCaseParams and collects its kind, in grid order.
     */
    private static List<Integer> kinds(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) kinds.add(((UseCaseParams) adapter.getItem(i)).kind);
        return kinds;
    }
}
