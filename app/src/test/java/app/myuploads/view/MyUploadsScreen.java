package app.myuploads.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrano.memedroid.SocialScreens;
import com.pelrano.memedroid.UploadZoneActivity;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.main.Settle;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upload zone as a logged-in user reaches it from the drawer, for the my-uploads tests. */
public final class MyUploadsScreen {

    private MyUploadsScreen() {
    }

    /** Taps the drawer's "My uploads" row and opens the screen it starts, once its first page is shown. */
    public static MyUploadsFragment open() throws Exception {
        Intent next = SocialScreens.fromDrawer(m -> SocialScreens.tapDrawerRow(m, R.string.upload_zone));
        SocialScreens.assertStarted(next, UploadZoneActivity.class);
        UploadZoneActivity zone = Robolectric.buildActivity(UploadZoneActivity.class, next).setup().get();
        MyUploadsFragment uploads = (MyUploadsFragment) zone.getSupportFragmentManager()
                .findFragmentById(R.id.basic_activity_container_content);
        assertTrue(Settle.until(() -> uploads.presenter.loaded && !uploads.presenter.loading));
        frames();
        return uploads;
    }

    /** Published, in moderation, rejected, as the counts show them. */
    public static String counts(MyUploadsFragment uploads) {
        MyUploadsFragment.MyUploadsViews v = uploads.views;
        return text(v.publishedLabel) + "/" + text(v.moderatingLabel) + "/" + text(v.discardedLabel);
    }

    /** The rows of the grid: a header as its title, a cell as its item's title. */
    public static List<String> rows(MyUploadsFragment uploads) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < uploads.adapter.rows.size(); i++) {
            MyUploadsAdapter.Row row = uploads.adapter.rows.get(i);
            rows.add(row.isHeader ? "[" + text(cell(uploads, i).findViewById(android.R.id.text1)) + "]"
                    : row.item.getTitle());
        }
        return rows;
    }

    /** The row at the position, scrolled into the screen (of the emulated device's size). */
    public static View cell(MyUploadsFragment uploads, int position) {
        RecyclerView list = uploads.views.recyclerView;
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            frames();
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Lets the screen draw a few frames. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Adds count published uploads of the user, one hour apart, the newest titled prefix + 0. */
    public static void published(BackendServer server, String user, String prefix, int count, long firstId) {
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < count; i++) {
            Items.add(server, firstId + i, prefix + i, user, new String[]{"mine"}, 10, 7, now - 3600L * (i + 1), "en");
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
