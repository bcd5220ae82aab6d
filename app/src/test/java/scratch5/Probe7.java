package scratch5;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.views.widgets.MemeVideoView;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.gallery.pages.BaseGalleryFragment;
import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Probe7 {
    static void idle(int n) throws Exception {
        for (int k = 0; k < n; k++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
    }
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer server = Host.start();
        Items.addVideo(server, 7001, "A video", "vidguy", new String[]{"video"}, 3, System.currentTimeMillis() / 1000);
        Items.addVideo(server, 7002, "A gif", "vidguy", new String[]{"gif"}, 2, System.currentTimeMillis() / 1000 - 10);
        Intent i = AuthHolder.createIntent(RuntimeEnvironment.getApplication());
        MasterActivity m = Robolectric.buildActivity(MasterActivity.class, i).setup().get();
        BaseGalleryFragment g = (BaseGalleryFragment) m.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
        for (int k = 0; k < 100 && g.getCurrentItem() == null; k++) idle(1);
        idle(100);
        System.out.println("PROBE item=" + g.getCurrentItem().getId() + " cls=" + g.getCurrentItem().getClass().getSimpleName() + " loaded=" + g.getCurrentItem().isFullyLoaded());
        ViewGroup pager = g.viewHolder.pager;
        for (int c = 0; c < pager.getChildCount(); c++) {
            MemeVideoView v = pager.getChildAt(c).findViewById(R.id.page_basic_gallery_videoview);
            if (v != null) System.out.println("PROBE video child " + c + " prepared=" + v.prepared + " state=" + v.playbackState + " playing=" + v.isPlaying() + " muted=" + v.muted + " uri=" + shadowOf(v).getVideoURIString());
        }
        Items.remove(server, 7001); Items.remove(server, 7002);
    }
}
