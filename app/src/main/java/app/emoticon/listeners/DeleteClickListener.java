/*
 * Makes the delete button behave like a backspace key for the keyboard's text field.
 */
package app.emoticon.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

public final class DeleteClickListener implements View.OnClickListener {
    public final EmoticonKeyboard keyboard;

    public DeleteClickListener(final EmoticonKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        // Only a key-down event is dispatched. The edit text treats KEYCODE_DEL as a backspace at
        // the cursor or selection.
        this.keyboard.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
