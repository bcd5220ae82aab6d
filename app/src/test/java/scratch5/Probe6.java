package scratch5;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelrano.memedroid.ByTagGalleryActivity;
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

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Probe6 {
    static void idle(int n) throws Exception {
        for (int k = 0; k < n; k++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
    }
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer server = SignInHelper.freshStart();
        SignInHelper.loginAs(server, SignInHelper.newName("voter"));
        Intent i = AuthHolder.createIntent(RuntimeEnvironment.getApplication());
        MasterActivity m = Robolectric.buildActivity(MasterActivity.class, i).setup().get();
        BaseGalleryFragment g = (BaseGalleryFragment) m.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
        for (int k = 0; k < 100 && (g.getCurrentItem() == null || !g.getCurrentItem().isFullyLoaded()); k++) idle(1);
        System.out.println("PROBE item=" + g.getCurrentItem().getId() + " loaded=" + g.getCurrentItem().isFullyLoaded() + " votes=" + g.viewHolder.totalVotesText.getText() + " pct=" + g.viewHolder.votePercentText.getText() + " upvis=" + g.viewHolder.upvoteButton.getVisibility());
        g.viewHolder.upvoteButton.performClick();
        idle(50);
        System.out.println("PROBE after vote votes=" + g.viewHolder.totalVotesText.getText() + " pct=" + g.viewHolder.votePercentText.getText() + " msg=" + ((android.widget.TextView) g.getView().findViewById(R.id.gallery_label_message)).getText() + " voted=" + g.getCurrentItem().isVoted() + " server=" + server.items.get(g.getCurrentItem().getId()).optInt("votes"));
        ViewGroup tags = g.viewHolder.optionsMenuController.viewHolder.containerTags;
        System.out.println("PROBE tags=" + tags.getChildCount() + " menuState=" + g.viewHolder.optionsMenuController.state);
        g.viewHolder.optionsMenuController.showMenu(false);
        tags.getChildAt(0).performClick();
        idle(30);
        Intent next = shadowOf(m).getNextStartedActivity();
        System.out.println("PROBE next=" + next);
        if (next != null) {
            ByTagGalleryActivity b = Robolectric.buildActivity(ByTagGalleryActivity.class, next).setup().get();
            BaseGalleryFragment t = (BaseGalleryFragment) b.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
            for (int k = 0; k < 100 && t.adapter.items.size() == 0; k++) idle(1);
            System.out.println("PROBE bytag " + t.getClass().getSimpleName() + " items=" + t.adapter.items.size() + " title=" + b.getTitle());
        }
    }
}
