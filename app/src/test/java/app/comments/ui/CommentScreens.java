package app.comments.ui;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.comments.CommentsFragment;
import app.main.Settle;
import app.gallery.pages.BaseGalleryFragment;
import app.paging.util.AuthHolder;
import stubs.backend.BackendServer;
import stubs.backend.Items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the comment tests: the main screen, its gallery's comments button, and the rows shown. */
final class CommentScreens {

    private CommentScreens() {
    }

    /**
     * Forgets the comment singletons a previous test of this JVM left (made from its context),
     * as a new process would.
     */
    static void fresh() {
        CommentsComponent.instance = null;
        app.uri.LanguagePrefs.InstanceHolder.instance = null;
        app.ignore.RalbeRaComponent.ManagerHolder.manager = null;
    }

    private static long nextItem = 880000;

    /**
     * Runs the main looper until the condition holds, for at most 15 s (the app's background
     * executors may be busy with other jobs of a fresh login first).
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 375 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    /**
     * Adds an item newer than every other one, so the main screen's gallery shows it first, and
     * returns its id: each test reads and writes the comments of its own item.
     */
    static long newItem(BackendServer server, String uploader) {
        long id = ++nextItem;
        Items.add(server, id, "Comment test " + id, uploader, new String[]{"test"}, 10, 6,
                System.currentTimeMillis() / 1000 + id - 880000, "en");
        return id;
    }

    /** Starts the main screen and waits until the gallery shows its first item. */
    static MasterActivity mainScreen() throws InterruptedException {
        fresh();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(await(() -> gallery(master) != null && gallery(master).getCurrentItem() != null));
        return master;
    }

    static BaseGalleryFragment gallery(MasterActivity master) {
        Fragment content = master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
        return content instanceof BaseGalleryFragment ? (BaseGalleryFragment) content : null;
    }

    /** Taps the item page's comments button and waits for the first page of threads. */
    static CommentFragment openComments(MasterActivity master, long itemId) throws InterruptedException {
        assertEquals(itemId, gallery(master).getCurrentItem().getId());
        gallery(master).viewHolder.commentsButton.performClick();
        return awaitList(master);
    }

    /** Waits until the comments shown in the main screen have their first page. */
    static CommentFragment awaitList(MasterActivity master) throws InterruptedException {
        assertTrue(await(() -> list(master) != null && list(master).mViewHolder != null));
        return awaitPage(list(master));
    }

    /** Waits until the list has received a page of threads. */
    static CommentFragment awaitPage(CommentFragment list) throws InterruptedException {
        assertTrue(await(() -> !list.presenter.loading && (list.presenter.reachedEnd || list.presenter.loadedCount > 0)));
        return list;
    }

    static CommentFragment list(MasterActivity master) {
        Fragment content = master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
        if (!(content instanceof CommentsFragment)) return null;
        return (CommentFragment) content.getChildFragmentManager().findFragmentByTag("OkikUjyNy2Fs_g235s");
    }

    /** Every row of the list, bound as the list binds it. */
    static List<CommentViewHolder> rows(CommentFragment list) {
        ViewGroup parent = list.mViewHolder.onItemClick;
        List<CommentViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            CommentViewHolder holder = (CommentViewHolder) list.adapter.onCreateViewHolder(parent, list.adapter.getItemViewType(i));
            list.adapter.onBindViewHolder(holder, i);
            rows.add(holder);
        }
        return rows;
    }

    /** The composer under the list of the main screen. */
    static CommentComposerFragment composer(MasterActivity master) {
        Fragment content = master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
        return (CommentComposerFragment) content.getChildFragmentManager().findFragmentByTag("LREH7Hn7jh-.JngAsvsTloh");
    }

    /** Types the text into a composer and taps its send button, which must be enabled; both on screen. */
    static void typeAndSend(BaseCommentComposerFragment composer, String text) throws InterruptedException {
        Settle.shown(composer.views.keyboard.getEditText()).setText(text);
        assertTrue(await(() -> composer.views.keyboard.submitButton.isClickable()));
        assertTrue(composer.views.keyboard.submitButton.isEnabled());
        Settle.press(composer.views.keyboard.submitButton);
    }

    /** Stores "don't show the comment rules again", as ticking the rules dialog's box does. */
    static void rulesRemembered() {
        app.uri.LanguagePrefs.InstanceHolder.getInstance(RuntimeEnvironment.getApplication())
                .prefs.putBoolean("up_nTHs1DcXQNaCErIKrrVX", false);
    }

    /** Taps the comment's row as the list shows it (scrolled to), which opens its action menu. */
    static CommentViewHolder tapRow(CommentFragment list, long commentId) {
        int index = list.adapter.indexOfId(commentId);
        list.mViewHolder.onItemClick.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        CommentViewHolder row = (CommentViewHolder) list.mViewHolder.onItemClick.findViewHolderForAdapterPosition(index);
        Settle.press(row.touchComment);
        return row;
    }

    /** The row of a comment, bound as the list binds it. */
    static CommentViewHolder row(CommentFragment list, long commentId) {
        int index = list.adapter.indexOfId(commentId);
        assertTrue("no row for comment " + commentId, index >= 0);
        return rows(list).get(index);
    }

    /** "author: text" of each row. */
    static List<String> shown(CommentFragment list) {
        List<String> out = new ArrayList<>();
        for (CommentViewHolder row : rows(list)) out.add(row.authorLabel.getText() + ": " + row.textLabel.getText());
        return out;
    }
}
