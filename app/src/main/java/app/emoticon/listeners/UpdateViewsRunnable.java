/*
 * Refreshes the submit area of the emoticon keyboard from its flags. The loading flag chooses the
 * visibility of the submit button and the loading view.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;

public final class UpdateViewsRunnable implements Runnable {
    public final AbstractEmoticonKeyboard keyboard;

    public UpdateViewsRunnable(final AbstractEmoticonKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final void run() {
        AbstractEmoticonKeyboard emoticonKeyboard = this.keyboard;
        // Clickable only when sending is enabled, nothing is loading and the text is long enough.
        // For example, minTextLength 3 with 2 characters stays unclickable.
        final boolean canBeClicked = emoticonKeyboard.sendButtonEnabled && emoticonKeyboard.getEditText().getText().length() >= emoticonKeyboard.minTextLength && !emoticonKeyboard.loading;

        final View submitView = emoticonKeyboard.submitButton;
        final int submitVisibility = (emoticonKeyboard.loading ? 4 : View.VISIBLE);

        // Visibility is set only when it differs from the current value.
        if (submitView.getVisibility() != submitVisibility) {
            submitView.setVisibility(submitVisibility);
        }

        final View loadingView = emoticonKeyboard.loadingView;
        final int loadingVisibility = (emoticonKeyboard.loading ? View.VISIBLE : View.GONE);

        if (loadingView.getVisibility() != loadingVisibility) {
            loadingView.setVisibility(loadingVisibility);
        }

        // Set on every run, even when the button is not visible.
        emoticonKeyboard.submitButton.setClickable(canBeClicked);
    }
}
