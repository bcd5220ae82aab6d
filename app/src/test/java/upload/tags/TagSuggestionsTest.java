package upload.tags;

import android.os.Looper;

import com.pelrano.memedroid.UploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.send.ui.UploadScreen;
import app.tags.model.TagSuggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tags the server knows are suggested while a tag is typed, once the typing pauses. */
@RunWith(RobolectricTestRunner.class)
public class TagSuggestionsTest {

    @Test
    public void suggestionsFollowAPauseInTyping() throws Exception {
        UploadActivity activity = UploadScreen.openFromDrawer(UploadScreen.freshStart(), SignInHelper.newName("suggested"));
        TagInputController tags = UploadScreen.form(activity).tagsController;
        TagSuggestionsAdapter adapter = tags.suggestionsAdapter;

        // One character asks nothing; two ask once the typing has paused for 400 ms.
        tags.input.setText("c");
        idle(Duration.ofSeconds(1));
        tags.input.setText("ca");
        idle(Duration.ofMillis(399));
        assertEquals(0, adapter.requestCounter);
        idle(Duration.ofMillis(1));
        assertEquals(1, adapter.requestCounter);
        assertTrue(SignInHelper.await(() -> adapter.getCount() > 0));
        assertEquals(List.of("cats"), items(adapter));

        // Typing on within the pause asks only for the newest text.
        tags.input.setText("sc");
        idle(Duration.ofMillis(200));
        tags.input.setText("sch");
        idle(Duration.ofMillis(400));
        assertEquals(2, adapter.requestCounter);
        assertTrue(SignInHelper.await(() -> items(adapter).equals(List.of("school"))));

        // An answer that comes after a newer request was made is dropped.
        new SuggestionsCallback(adapter, adapter.requestCounter - 1).onSuccess(List.of(new TagSuggestion("science")));
        assertEquals(List.of("school"), items(adapter));
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static List<String> items(TagSuggestionsAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i));
        return out;
    }
}
