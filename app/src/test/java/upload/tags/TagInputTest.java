/*
 * Exercises the upload form's tag chips: each test opens the upload screen as a newly signed-in
 * user and drives TagInputController's text field. Tags are typed one character at a time and
 * ended by a comma or the editor action. The tests check the minimum length, refusal of repeats,
 * the 50-character field cap and the 150-character total, removing chips by delete, by removeTag
 * and by the remove mark, and input through an InputConnection as a keyboard would send it.
 */
package upload.tags;

import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.pelrano.memedroid.UploadActivity;
import com.zalvarex.memedroid.uploads.tags.TagInputTextView;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.main.Settle;
import app.send.ui.UploadScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tag chips of the upload form: what a typed tag must be, and how chips go away. */
@RunWith(RobolectricTestRunner.class)
public class TagInputTest {

    @Test
    public void typedTagsBecomeChipsUnlessTooShortOrRepeated() throws Exception {
        TagInputController tags = open();
        // Two letters and a comma make no chip; the field is then cleared so nothing left in it
        // can join the next tag.
        type(tags, "ab,");
        assertEquals(List.of(), texts(tags));
        tags.input.setText("");

        type(tags, "funny,");
        type(tags, "cats,");
        // The repeated "funny" adds no second chip and sets the already-exists error on the field.
        type(tags, "funny,");
        assertEquals(List.of("funny", "cats"), texts(tags));
        assertEquals(tags.input.getContext().getString(R.string.upload_tags_already_exists), tags.input.getError());

        // Delete on the empty field selects the last chip, a second delete removes it.
        tags.input.setText("");
        // On an empty field the first delete only selects the last chip, cats at index 1; the
        // second removes it.
        delete(tags.input);
        assertTrue(tags.tags.get(1).view.isSelected());
        delete(tags.input);
        assertEquals(List.of("funny"), texts(tags));
    }

    @Test
    public void tagsShareA150CharacterBudget() throws Exception {
        TagInputController tags = open();
        // Fifty letters, so each typed string is 51 long and the field's 50-character cap drops
        // its last letter.
        String fifty = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwx";
        for (String first : new String[]{"a", "b", "c"}) {
            type(tags, first + fifty);
            // IME_ACTION_NEXT ends the tag without a comma.
            tags.input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        }
        // The field takes at most 50 characters: each tag was cut there.
        assertEquals(List.of(("a" + fifty).substring(0, 50), ("b" + fifty).substring(0, 50), ("c" + fifty).substring(0, 50)), texts(tags));

        // Three 50-character tags use the whole 150 budget, so the new text is refused, the field
        // stays empty and the limit error shows.
        type(tags, "more");
        assertEquals("", tags.input.getText().toString());
        assertEquals(tags.input.getContext().getString(R.string.upload_tags_length_limit_reached), tags.input.getError());
        // Removing the first tag frees 50 characters and clears the error; "more" then becomes the
        // third chip, at index 2.
        tags.removeTag(0);
        assertNull(tags.input.getError());
        type(tags, "more,");
        assertEquals("more", texts(tags).get(2));
    }

    /** As an on-screen keyboard: text and keys through the field's input connection, its action key as the EditorInfo names it. */
    @Test
    public void theKeyboardsActionKeyMakesAChipAndBackspaceDeletesALetter() throws Exception {
        TagInputController tags = open();
        tags.input.getViewRootImpl().windowFocusChanged(true); // the form's window is in front, as on a phone, so its window takes keys
        // The field is focused by touch before it is asked for an input connection, as it would be
        // before a keyboard attaches.
        Settle.touch(tags.input, 50);
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = tags.input.onCreateInputConnection(info);
        // The field must be single-line, since ending a tag relies on the action key it reports.
        assertEquals("one line", 0, info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        for (String tag : new String[]{"beach", "summer"}) {
            keyboard.commitText(tag, 1);
            // Masking imeOptions with IME_MASK_ACTION gives the action the field declares, which
            // is sent as a keyboard's action key would send it.
            keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("beach", "summer"), texts(tags));

        keyboard.commitText("wavess", 1);
        // A DEL down and up pair through the connection removes one letter, wavess becoming waves;
        // with text in the field, no chip is selected or removed.
        keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        keyboard.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("waves", tags.input.getText().toString());
    }

    /** Native graphics, so that the chips have the widths of their words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chipsWrapLeaveTheFieldRoomAndGoByAFingerOnTheirMark() throws Exception {
        // Native graphics give the chips the real widths of their words, so five chips overflow
        // one row.
        UploadActivity activity = UploadScreen.openFromDrawer(UploadScreen.freshStart(), SignInHelper.newName("tagger"));
        TagInputController tags = UploadScreen.form(activity).tagsController;
        for (String tag : new String[]{"beach", "summer", "sunset", "friends", "holiday"}) UploadScreen.typeTag(activity, tag);
        // The fifth chip's top lying below the first's shows the wrap; a sixth tag is still typed
        // afterwards, so the field keeps room.
        assertTrue("the chips wrap onto a second row", Settle.shown(tags.tags.get(4).view).getTop() > tags.tags.get(0).view.getTop());
        UploadScreen.typeTag(activity, "party");
        assertEquals(List.of("beach", "summer", "sunset", "friends", "holiday", "party"), texts(tags));

        // Touching the remove mark on chip 1 (summer) removes only that chip.
        Settle.touch(Settle.labelled(tags.tags.get(1).view, activity.getString(R.string.upload_tag_remove_mark)), 50);
        assertEquals(List.of("beach", "sunset", "friends", "holiday", "party"), texts(tags));
    }

    private static TagInputController open() throws Exception {
        UploadActivity activity = UploadScreen.openFromDrawer(UploadScreen.freshStart(), SignInHelper.newName("tagger"));
        return UploadScreen.form(activity).tagsController;
    }

    /** Types the text as a keyboard would, one character after the other. */
    private static void type(TagInputController tags, String text) {
        // Appending one character at a time lets the field react to each comma as it arrives;
        // idling then runs any work the field posted.
        for (char c : text.toCharArray()) tags.input.append(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * dispatchKeyEvent hands the key to the field directly, without going through an input
     * connection.
     */
    private static void delete(TagInputTextView input) {
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    private static List<String> texts(TagInputController tags) {
        List<String> out = new ArrayList<>();
        for (TagInputController.TagChip chip : tags.tags) out.add(chip.text);
        return out;
    }
}
