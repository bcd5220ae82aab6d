/*
 * Builds a compound text-input bar, with a text field, a submit button, a button that switches
 * keyboards, a loading indicator and an emoticon popup, from one inflated layout. Subclasses
 * supply only the two switch-button icons. Clicks and layout refreshes are handed to listener and
 * runnable objects that receive this view. Text edits keep the submit button's enabled state tied
 * to minTextLength. The loading and send flags are stored first and then applied through a posted
 * runnable, so that work runs later on the UI thread.
 */
package com.pelrano.memedroid.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.emoticon.listeners.EmoticonPopup;
import app.emoticon.listeners.PopupHideClickListener;
import app.emoticon.listeners.UpdateViewsRunnable;
import app.emoticon.listeners.SubmitClickListener;
import app.emoticon.listeners.SwitchKeyboardClickListener;

import com.zalvarex.memedroidpro.R;

public abstract class AbstractEmoticonKeyboard extends FrameLayout {

    /**
     * Which input surface the keyboard reports as visible, passed to
     * EmoticonKeyboardListener.onKeyboardStateChanged.
     */
    public enum KeyboardState {
        UNKNOWN, HIDDEN, SHOWING_SYSTEM_KEYBOARD, SHOWING_EMOTICON_KEYBOARD,
    }

    /**
     * Callback for the keyboard's owner: it hears about keyboard-state changes and about submitted
     * messages.
     */
    public interface EmoticonKeyboardListener {

        void onKeyboardStateChanged(KeyboardState keyboardState);

        void onSubmit(String message);
    }

    /**
     * The popup's host; EmoticonPopup reaches the keyboard through it when its state changes.
     */
    public interface KeyboardHost extends EmoticonPopup.Host {

        AbstractEmoticonKeyboard getKeyboard();
    }

    public ImageView switchKeyboardButton;
    public ImageView submitButton;
    public EditText inputText;
    public View loadingView;
    public EmoticonKeyboardListener emoticonKeyboardListener;
    public EmoticonPopup emoticonPopup;
    /**
     * Stored by setSendButtonEnabled, which then queues a layout update rather than touching the
     * button directly.
     */
    public boolean sendButtonEnabled;
    /**
     * Stored by setLoading, which then queues a layout update; setLoadingStatus changes the views
     * at once instead and leaves this flag alone.
     */
    public boolean loading;
    /**
     * Minimum character count at which submit is enabled; with the default of 1, empty text keeps
     * submit disabled.
     */
    public int minTextLength = 1;

    /**
     * Host handed to the popup config; as a KeyboardHost it lets the popup get back to this
     * keyboard instance through getKeyboard().
     */
    public EmoticonPopup.Host popupListener = new KeyboardHost() {
        @Override
        public AbstractEmoticonKeyboard getKeyboard() {
            return AbstractEmoticonKeyboard.this;
        }
    };

    public AbstractEmoticonKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AbstractEmoticonKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Re-checks submit against the current text and minimum; for example, "hi" (2 chars) with a
     * minimum of 3 disables submit.
     */
    public void updateSubmitEnabled() {
        submitButton.setEnabled(inputText.getText().toString().length() >= getMinTextLengthSubmitEnabled());
    }

    /**
     * Views must be looked up before the popup is built, because EmoticonPopup takes inputText.
     * The context must be an Activity or the cast throws ClassCastException.
     */
    public final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.keyboard_emoticons_input, this, true);

        switchKeyboardButton = findViewById(R.id.keyboard_emoticons_button_switch_keyboard);
        submitButton = findViewById(R.id.keyboard_emoticons_button_submit);
        loadingView = findViewById(R.id.keyboard_emoticons_progress_loading);
        inputText = findViewById(R.id.keyboard_emoticons_input_text);

        EmoticonPopup.PopupConfig config = new EmoticonPopup.PopupConfig((Activity) getContext(), this);
        config.host = popupListener;
        emoticonPopup = new EmoticonPopup(config, inputText);

        switchKeyboardButton.setOnClickListener(new SwitchKeyboardClickListener(this));
        inputText.setOnClickListener(new PopupHideClickListener(this));
        // Only beforeTextChanged does work here; the other two callbacks are intentionally empty.
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Predicts the length after the edit, because s still holds the old text: "abc"
                // with one char deleted gives count=1 and after=0, so 3-1+0=2, compared against
                // minTextLength.
                submitButton.setEnabled(s.length() - count + after >= minTextLength);
                requestLayoutUpdate();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The initial state checks for non-empty text rather than minTextLength; later edits and
        // setMinTextLengthSubmitEnabled use the minimum.
        submitButton.setEnabled(inputText.getText().length() > 0);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Posting defers UpdateViewsRunnable to the view's message queue, so several state changes in
     * one pass are applied after the current call returns.
     */
    public final void requestLayoutUpdate() {
        this.post(new UpdateViewsRunnable(this));
    }

    public EditText getEditText() {
        return inputText;
    }

    public int getMinTextLengthSubmitEnabled() {
        return minTextLength;
    }

    /**
     * Closes a still-visible popup when the view leaves the window, so the popup does not outlive
     * its anchor.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (emoticonPopup.popupWindow.isShowing()) {
            emoticonPopup.hide();
        }
    }

    public void setEmoticonKeyboardListener(EmoticonKeyboardListener emoticonKeyboardListener) {
        this.emoticonKeyboardListener = emoticonKeyboardListener;
    }

    /**
     * Submit is enabled only when the whole view is enabled and the text meets the minimum length.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        submitButton.setEnabled(enabled && inputText.getText().length() >= getMinTextLengthSubmitEnabled());
        inputText.setEnabled(enabled);
        switchKeyboardButton.setEnabled(enabled);
    }

    /**
     * Focus is requested again only when loading ends.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        requestLayoutUpdate();
        if (!this.loading) {
            requestFocus();
        }
    }

    /**
     * Hides submit (INVISIBLE keeps its space) and shows the spinner while loading. Submit stops
     * taking clicks while hidden.
     */
    public void setLoadingStatus(boolean loading) {
        submitButton.setClickable(!loading);
        submitButton.setVisibility(loading ? INVISIBLE : VISIBLE);
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        if (!loading) {
            requestFocus();
        }
    }

    public void setMinTextLengthSubmitEnabled(int minTextLength) {
        this.minTextLength = minTextLength;
        updateSubmitEnabled();
    }

    public void setPopupContentView(View view) {
        emoticonPopup.popupWindow.setContentView(view);
    }

    public void setSendButtonEnabled(boolean enabled) {
        this.sendButtonEnabled = enabled;
        requestLayoutUpdate();
    }

    public void setSubmitIcon(int res) {
        submitButton.setImageResource(res);
    }

    /**
     * Drawable resource that subclasses supply for the switch button's show-emoticon state.
     */
    public abstract int getShowEmoticonKeyboardIconResource();

    /**
     * Drawable resource that subclasses supply for the switch button's show-system-keyboard state.
     */
    public abstract int getShowSystemKeyboardIconResource();
}
