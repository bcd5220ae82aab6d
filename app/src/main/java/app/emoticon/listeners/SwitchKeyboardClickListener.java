/*
 * Toggles between the system keyboard and the emoticon popup. A tap while the popup shows hides
 * it. Otherwise, it starts inset tracking, focuses the field, marks a show as pending and asks the
 * IME to appear, so that the insets listener in EmoticonPopup can show the popup once the keyboard
 * height is measured.
 */
package app.emoticon.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.EmoticonResultReceiver;

public final class SwitchKeyboardClickListener implements View.OnClickListener {
    public final AbstractEmoticonKeyboard keyboard;

    public SwitchKeyboardClickListener(final AbstractEmoticonKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void onClick(View view) {
        EmoticonPopup emoticonPopup = this.keyboard.emoticonPopup;
        if (emoticonPopup.popupWindow.isShowing()) {
            emoticonPopup.hide();
            return;
        }
        emoticonPopup.observeInsets();
        // Requests a fresh inset pass so the new listener receives current values.
        ViewCompat.requestApplyInsets(emoticonPopup.activity.getWindow().getDecorView());
        // In landscape with the extract UI allowed, the original options are saved before they are
        // changed. Because of the -1 check, a later tap keeps the first saved value.
        if (EmoticonPopup.isFullscreenImeNeeded(emoticonPopup.activity, emoticonPopup.editText) && emoticonPopup.savedImeOptions == -1) {
            emoticonPopup.savedImeOptions = emoticonPopup.editText.getImeOptions();
        }
        emoticonPopup.editText.setFocusableInTouchMode(true);
        emoticonPopup.editText.requestFocus();
        // Set before showSoftInput, so the inset callback that reports the keyboard finds the
        // request.
        emoticonPopup.pendingShow = true;
        InputMethodManager inputMethodManager = (InputMethodManager) emoticonPopup.activity.getSystemService("input_method");
        // The IME options change only in this landscape case, and restartInput makes the IME
        // reload them.
        if (EmoticonPopup.isFullscreenImeNeeded(emoticonPopup.activity, emoticonPopup.editText)) {
            EditText editText = emoticonPopup.editText;
            editText.setImeOptions(editText.getImeOptions() | 0x10000000);
            if (inputMethodManager != null) {
                inputMethodManager.restartInput(emoticonPopup.editText);
            }
        }
        if (inputMethodManager != null) {
            EmoticonResultReceiver emoticonResultReceiver = emoticonPopup.resultReceiver;
            // The popup becomes the receiver's listener so it gets the IME's show result. hide()
            // clears it.
            emoticonResultReceiver.listener = emoticonPopup;
            inputMethodManager.showSoftInput(emoticonPopup.editText, 0, emoticonResultReceiver);
        }
    }
}
