/*
 * Closes the keyboard's emoticon popup when tapped.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;

public final class PopupHideClickListener implements View.OnClickListener {
    public final AbstractEmoticonKeyboard keyboard;

    public PopupHideClickListener(final AbstractEmoticonKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        // hide() also restores any saved IME options and updates the keyboard's state and switch
        // icon.
        this.keyboard.emoticonPopup.hide();
    }
}
