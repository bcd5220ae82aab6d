/*
 * Sends the keyboard's current input text to its listener when the submit button is tapped.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;

public final class SubmitClickListener implements View.OnClickListener {
    public final AbstractEmoticonKeyboard keyboard;

    public SubmitClickListener(final AbstractEmoticonKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        AbstractEmoticonKeyboard.EmoticonKeyboardListener emoticonKeyboardListener = this.keyboard.emoticonKeyboardListener;
        // Without a listener, the tap does nothing. The text is passed as a string copy and is not
        // cleared here.
        if (emoticonKeyboardListener != null) {
            emoticonKeyboardListener.onSubmit(this.keyboard.inputText.getText().toString());
        }
    }
}
