/*
 * Exercises the emoticon keyboard used by both the comment composer and the chat room. The helpers
 * reach the composer's keyboard by opening a new item's comments. They open the popup by sending
 * window insets as the system keyboard's height, and they find the laid-out grid for the "recent"
 * or "all" page by matching adapter lists. The tests cover tab choice and switching, insertion as
 * ImageSpans, the delete key, usage saved to shared preferences, the ten-per-text cap, plain
 * backspace and sending in a chat room.
 */
package app.comments.ui;

import android.graphics.Insets;
import android.os.Looper;
import android.text.Editable;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;
import com.zalvarex.memedroidpro.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.chat.ChatScreens;
import app.ui.chatroom.ChatRoomFragment;
import stubs.backend.Accounts;
import app.emoticon.store.EmoticonEntry;
import app.main.Settle;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The emoticon keyboard of the comment composer and the chat room: popup, tabs, cells, delete key, usage. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonKeyboardTest {

    /**
     * Set by composerKeyboard and later used for strings, preferences and back navigation, so
     * composerKeyboard has to run first in each test that reads it.
     */
    private MasterActivity master;

    /** Opens the comments of a new item and returns the composer's keyboard. */
    private EmoticonKeyboard composerKeyboard() throws Exception {
        BackendServer server = Host.start();
        SignInHelper.loginAs(server, SignInHelper.newName("emo"));
        long itemId = CommentScreens.newItem(server, "uploader");
        master = CommentScreens.mainScreen();
        CommentScreens.openComments(master, itemId);
        return (EmoticonKeyboard) CommentScreens.composer(master).views.keyboard;
    }

    /** Taps the switch button; the system then reports its keyboard's height, and the popup shows. */
    private static ViewPager openPopup(EmoticonKeyboard keyboard) throws Exception {
        keyboard.switchKeyboardButton.performClick();
        // Lets the click's queued work run before the insets arrive.
        Settle.quiet();
        ((android.app.Activity) keyboard.getContext()).getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 800)).build());
        // Insets with an 800 px bottom carry the keyboard height that the popup waits on, and the
        // popup is then awaited rather than assumed.
        assertTrue(Settle.until(() -> keyboard.emoticonPopup.popupWindow.isShowing()));
        View content = keyboard.emoticonPopup.popupWindow.getContentView();
        // The tab row is awaited separately from the window. The quiet step that follows lets the
        // pager lay out its children before grid() scans them.
        assertTrue(Settle.until(() -> content.findViewById(R.id.keyboard_emoticon_container_tabs).getVisibility() == View.VISIBLE));
        Settle.quiet();
        return content.findViewById(R.id.keyboard_emoticon_pager);
    }

    /** The laid-out grid of a page (0 recent, 1 all). */
    private static GridView grid(ViewPager pager, int position) {
        // The grids' adapters are CommentListAdapter, whose comments list holds the EmoticonEntry
        // items shown.
        EmoticonKeyboard.EmoticonPagerAdapter pages = (EmoticonKeyboard.EmoticonPagerAdapter) pager.getAdapter();
        List<EmoticonEntry> items = position == 0 ? pages.recentItems : pages.allItems;
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.keyboard_emoticon_grid_memeticons);
            // A page is matched by list identity with the pager adapter's recentItems or allItems,
            // not by child order. Only children already laid out are searched, so a page not yet
            // created ends in the AssertionError.
            if (((CommentListAdapter) grid.getAdapter()).comments == items) return grid;
        }
        throw new AssertionError("no page " + position);
    }

    private static List<String> keys(GridView grid) {
        List<String> keys = new ArrayList<>();
        for (EmoticonEntry e : ((CommentListAdapter) grid.getAdapter()).comments) keys.add(e.key);
        return keys;
    }

    private static void tapCell(GridView grid, int index) {
        // The click goes to the image inside the cell. The index is a child index, so only cells
        // currently laid out can be tapped.
        grid.getChildAt(index).findViewById(R.id.cell_comments_memeticons_image_memeticon).performClick();
    }

    private static int iconOf(ImageView button) {
        // Gives the resource the button's drawable came from, which tells popup mode apart from
        // system-keyboard mode.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void popupTabsCellsDeleteKeyAndUsage() throws Exception {
        EmoticonKeyboard keyboard = composerKeyboard();
        ViewPager pager = openPopup(keyboard);
        // While the popup is open, the switch button shows the keyboard icon.
        assertEquals(R.drawable.icon_keyboard_green, iconOf(keyboard.switchKeyboardButton));

        // No usage yet: the "all" tab is shown, by priority; "recent" offers the first one.
        assertEquals(1, pager.getCurrentItem());
        GridView all = grid(pager, 1);
        // The all page holds 83 entries, in priority order starting lol, yaoming, grin.
        assertEquals(83, all.getAdapter().getCount());
        assertEquals(Arrays.asList("lol", "yaoming", "grin"), keys(all).subList(0, 3));
        keyboard.emoticonPopup.popupWindow.getContentView().findViewById(R.id.keyboard_emoticon_button_recent).performClick();
        assertEquals(0, pager.getCurrentItem());
        // With no usage saved, "recent" holds only the first emoticon, lol.
        assertEquals(Arrays.asList("lol"), keys(grid(pager, 0)));
        keyboard.emoticonPopup.popupWindow.getContentView().findViewById(R.id.keyboard_emoticon_button_all_emoticons).performClick();
        assertEquals(1, pager.getCurrentItem());

        keyboard.getEditText().setText("hi ");
        keyboard.getEditText().setSelection(3);
        // Cells 0 and 2 are lol and grin, inserted at the cursor after "hi ".
        tapCell(all, 0);
        tapCell(all, 2);
        Editable text = keyboard.getEditText().getText();
        assertEquals("hi :lol::grin:", text.toString());
        // Each emoticon goes in as ":key:" text with one ImageSpan over it, so two emoticons give
        // two spans.
        assertEquals(2, text.getSpans(0, text.length(), ImageSpan.class).length);

        // The delete key takes the last emoticon away whole.
        keyboard.emoticonPopup.popupWindow.getContentView().findViewById(R.id.keyboard_emoticon_button_delete).performClick();
        // One press removes all six characters of ":grin:", not just its last colon.
        assertEquals("hi :lol:", keyboard.getEditText().getText().toString());

        // The switch button goes back to the system keyboard.
        keyboard.switchKeyboardButton.performClick();
        // Idles the main looper so the popup's dismissal runs before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keyboard.emoticonPopup.popupWindow.isShowing());
        assertEquals(R.drawable.icon_memeticons_green, iconOf(keyboard.switchKeyboardButton));

        // Leaving the comments saves the usage; the next keyboard opens on "recent" with them.
        master.onBackPressed();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(master);
        // Usage is written when the comments are left, and possibly later, so the test waits for
        // the "memeticon_usage" key to appear.
        assertTrue(Settle.until(() -> prefs.getString("memeticon_usage", null) != null));
        // Two entries, one for each distinct emoticon used: lol and grin.
        assertEquals(2, new JSONArray(prefs.getString("memeticon_usage", null)).length());
        // Reopens the comments of the item the gallery currently shows.
        CommentScreens.openComments(master, CommentScreens.gallery(master).getCurrentItem().getId());
        EmoticonKeyboard next = (EmoticonKeyboard) CommentScreens.composer(master).views.keyboard;
        ViewPager nextPager = openPopup(next);
        assertEquals(0, nextPager.getCurrentItem());
        List<String> recent = keys(grid(nextPager, 0));
        // Sorted because the order of the recent page is not checked.
        recent.sort(null);
        assertEquals(Arrays.asList("grin", "lol"), recent);
    }

    @Test
    public void deletingASpaceInsideTheTextKeepsTheTrailingEmoticon() throws Exception {
        EmoticonKeyboard keyboard = composerKeyboard();
        EditText field = keyboard.getEditText();
        field.setText("hi you :lol:");
        // Backspace with the cursor after "hi ".
        field.setSelection(3);
        // The cursor at 3 sits just after "hi ", so backspace removes that space and leaves the
        // trailing ":lol:" intact.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("hiyou :lol:", field.getText().toString());
    }

    @Test
    public void atMostTenEmoticonsPerText() throws Exception {
        EmoticonKeyboard keyboard = composerKeyboard();
        GridView all = grid(openPopup(keyboard), 1);
        // i % 3 cycles through cells 0, 1 and 2, giving ten adjacent ":key:" tokens.
        for (int i = 0; i < 10; i++) tapCell(all, i % 3);
        String ten = keyboard.getEditText().getText().toString();
        // Adjacent tokens meet at "::". For example ":lol::yaoming:" splits into ":lol" and
        // "yaoming:", so ten tokens give ten pieces.
        assertEquals(10, ten.split("::").length);

        // An eleventh tap leaves the text unchanged and shows the "can't add more" toast instead.
        tapCell(all, 4);
        assertEquals(ten, keyboard.getEditText().getText().toString());
        assertTrue(ShadowToast.showedToast(master.getString(R.string.comment_memeticons_cant_add_more)));
    }

    @Test
    public void chatRoomKeyboardSendsTheEmoticon() throws Exception {
        BackendServer server = ChatScreens.start();
        SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");
        ChatRoomFragment room = ChatScreens.room(ChatScreens.openRoomWith(bob.username));
        // The keyboard is used only after the room enables input.
        assertTrue(Settle.until(() -> room.inputEnabled));
        EmoticonKeyboard keyboard = ((ChatRoomFragment.ChatRoomViewHolder) room.viewHolder).keyboard;

        // Cell 2 of the all page is grin.
        tapCell(grid(openPopup(keyboard), 1), 2);
        keyboard.submitButton.performClick();
        // Waits until nothing is pending and the room holds exactly one item, the sent message.
        assertTrue(Settle.until(() -> room.presenter.pending.isEmpty() && room.presenter.items.size() == 1));
        assertEquals(Arrays.asList(":grin:"), ChatScreens.texts(room));
    }
}
