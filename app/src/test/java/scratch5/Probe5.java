package scratch5;

import android.content.Intent;
import android.os.Looper;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Probe5 {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        Host.start();
        for (int section : new int[]{10, 13, 5, 6}) {
            Intent i = AuthHolder.createIntent(RuntimeEnvironment.getApplication());
            i.putExtra("ImuJ/j8Kiohk,mMNhac", section);
            MasterActivity m = Robolectric.buildActivity(MasterActivity.class, i).setup().get();
            BaseGalleryFragment g = (BaseGalleryFragment) m.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
            for (int k = 0; k < 100 && g.adapter.items.size() == 0; k++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            System.out.println("PROBE date=" + (g.viewHolder.optionsMenuController.viewHolder.labelDate.getText()) + " ts=" + (g.getCurrentItem()==null?0:g.getCurrentItem().getTimestamp()) + " section " + section + " " + g.getClass().getSimpleName() + " items=" + g.adapter.items.size() + " title=" + m.getSupportActionBar().getTitle());
        }
    }
}
