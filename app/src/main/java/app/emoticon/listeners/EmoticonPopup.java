/*
 * Shows an emoticon panel in a PopupWindow placed over the soft keyboard's area and tracks whether
 * the system keyboard, the panel or neither is on screen. A window-insets listener on the
 * activity's decor view measures the keyboard height and sizes the popup. When a show has been
 * requested and the keyboard appears, the listener posts PopupShowRunnable to display the popup.
 * hide() dismisses the popup and restores any saved IME options. Every change goes through
 * updateState(), which derives one of three state codes and, when the code changes, reports a
 * matching KeyboardState and switch-button icon to the host keyboard.
 */
package app.emoticon.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import app.common.android.util.ids.IdEncoder;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard.KeyboardHost;
import com.pelrano.memedroid.views.widgets.EmoticonResultReceiver;

public class EmoticonPopup implements EmoticonResultReceiver.ResultListener {
    public final Activity activity;
    public final PopupWindow popupWindow;
    public final View rootView;
    public final EditText editText;
    /**
     * Must also implement KeyboardHost, because updateState casts it to reach the keyboard. When
     * it is null, state changes are not reported.
     */
    public Host host;

    /**
     * The value -1 means nothing is saved. SwitchKeyboardClickListener stores the field's original
     * options here before changing them, and hide() puts them back.
     */
    public int savedImeOptions = -1;
    /**
     * Set when a show is requested before the keyboard is measured. The insets listener clears it
     * when it posts the show, and updateState counts it as the panel showing.
     */
    public boolean pendingShow;
    /**
     * The keyboard height from the last resize. A changed height sets showDelay to 250 ms, and an
     * unchanged height sets it to 0.
     */
    public int lastKeyboardHeight;

    /**
     * True while the measured keyboard height is above 50 dp.
     */
    public boolean keyboardShown;
    /**
     * Current state code: 1 means no keyboard, 2 means the system keyboard only, and 3 means the
     * panel is showing or pending. It starts at 1.
     */
    public int state = 1;
    public int showDelay;

    /**
     * SwitchKeyboardClickListener passes this receiver to showSoftInput and sets its listener to
     * this popup. hide() clears that listener.
     */
    public final EmoticonResultReceiver resultReceiver = new EmoticonResultReceiver(new Handler(Looper.getMainLooper()));

    /**
     * Starts inset tracking when the root view attaches. On detach, it hides the popup and removes
     * the insets listener, the dismiss listener and itself.
     */
    public final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            observeInsets();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            hide();
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
            popupWindow.setOnDismissListener(null);
            rootView.removeOnAttachStateChangeListener(this);
        }
    };

    /**
     * Constructor of the popup that needs to be built.
     */
    public EmoticonPopup(final PopupConfig builder, final EditText editText) {
        this.rootView = builder.anchorView.getRootView();
        this.activity = builder.activity;
        this.editText = editText;

        this.popupWindow = new PopupWindow(activity);
        this.host = builder.host;

        new View(activity).setBackgroundColor(0xffff0000);

        // With this mode, the popup does not interact with the input method and may be placed over
        // it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A BitmapDrawable with no bitmap gives the window a background that draws nothing.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        // A root view that is already attached will get no attach callback, so tracking starts
        // here.
        if (rootView.getParent() != null)
            observeInsets();

        rootView.addOnAttachStateChangeListener(attachListener);
    }

    public static int dpToPx(@NonNull final Context context, final float dp) {
        // The result is rounded to whole pixels. For example, 50 dp at density 2.0 gives 100 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static boolean isFullscreenImeNeeded(@NonNull final Context context, final EditText editText) {
        // True only when the field allows the extract UI and the device is in landscape.
        return (editText.getImeOptions() & EditorInfo.IME_FLAG_NO_EXTRACT_UI) == 0 &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void hide() {
        popupWindow.dismiss();
        // Clearing the listener keeps a late showSoftInput result from reaching this popup.
        resultReceiver.listener = null;
        // Restores the options changed in SwitchKeyboardClickListener and restarts input so the
        // IME reloads them. On API 26 and above, it also cancels autofill. The saved value itself
        // is kept.
        if (savedImeOptions != -1) {
            editText.setImeOptions(savedImeOptions);

            final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.restartInput(editText);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final AutofillManager autofillManager = activity.getSystemService(AutofillManager.class);
                if (autofillManager != null) {
                    autofillManager.cancel();
                }
            }
        }
        updateState();
    }

    /**
     * Tracks the soft keyboard height through the window insets and sizes or hides the popup accordingly.
     */
    public void observeInsets() {
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            // The last height handled, so that repeated identical insets are skipped.
            public int lastBottomInset;

            @Override
            public WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets) {
                final int keyboardHeight;

                // A bottom inset below the stable inset is taken as is. Otherwise, the stable part
                // is subtracted, so a bottom of 900 with a stable inset of 120 gives 780.
                if (insets.getSystemWindowInsetBottom() < insets.getStableInsetBottom()) {
                    keyboardHeight = insets.getSystemWindowInsetBottom();
                }
                else {
                    keyboardHeight = insets.getSystemWindowInsetBottom() - insets.getStableInsetBottom();
                }

                // Zero is always processed, so a closed keyboard is handled even when it repeats.
                if (keyboardHeight != lastBottomInset || keyboardHeight == 0) {
                    lastBottomInset = keyboardHeight;
                    // Heights of 50 dp or less are treated as no keyboard.
                    if (keyboardHeight > dpToPx(activity, 50.0f)) {
                        if (popupWindow.getHeight() != keyboardHeight) {
                            popupWindow.setHeight(keyboardHeight);
                        }
                        if (lastKeyboardHeight != keyboardHeight) {
                            lastKeyboardHeight = keyboardHeight;
                            showDelay = 250;
                        }
                        else {
                            showDelay = 0;
                        }
                        final int width = getWinWidth(activity);
                        if (popupWindow.getWidth() != width) {
                            popupWindow.setWidth(width);
                        }
                        if (!keyboardShown) {
                            keyboardShown = true;
                        }
                        // A pending show is posted once, delayed when the height has just changed.
                        if (pendingShow) {
                            pendingShow = false;
                            editText.postDelayed(new PopupShowRunnable(EmoticonPopup.this), showDelay);
                        }
                        updateState();
                    }
                    else {
                        keyboardShown = false;
                        if (popupWindow.isShowing()) {
                            hide();
                        }
                        updateState();
                    }
                }
                // Setting this listener replaces the decor view's own inset handling, so the
                // insets are passed to it here to keep normal layout.
                return activity.getWindow().getDecorView().onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Computes the current window width.
     */
    private static int getWinWidth(final Activity activity) {
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // In portrait, the right edge of the visible frame is used. Otherwise, screenWidthDp is
        // converted, so 640 dp at density 3.0 gives 1920 px.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return rect.right;
        }
        return dpToPx((Context) activity, activity.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Updates the keyboard state and reflects it on the host keyboard.
     */
    public final void updateState() {
        final int newState;
        // Without a keyboard the code is 1. With a keyboard, it is 3 if the popup is showing or
        // pending, and 2 otherwise.
        if (!this.keyboardShown) {
            newState = 1;
        }
        else if (this.popupWindow.isShowing() || this.pendingShow) {
            newState = 3;
        }
        else {
            newState = 2;
        }
        // Only a change reaches the host, so repeated calls do not notify again.
        if (this.state != newState) {
            this.state = newState;
            if (this.host != null) {
                final AbstractEmoticonKeyboard keyboard = ((KeyboardHost) this.host).getKeyboard();
                final int stateIndex = IdEncoder.toOrdinal(newState);
                final AbstractEmoticonKeyboard.KeyboardState keyboardState;
                final int iconResource;
                // Ordinal 0 maps to HIDDEN, 1 maps to the system keyboard, and any other ordinal
                // maps to the emoticon panel.
                if (stateIndex != 0) {
                    if (stateIndex != 1) {
                        keyboardState = AbstractEmoticonKeyboard.KeyboardState.SHOWING_EMOTICON_KEYBOARD;
                        // While the panel shows, the button offers the system keyboard. In the
                        // other states, it offers the emoticon keyboard.
                        iconResource = keyboard.getShowSystemKeyboardIconResource();
                    }
                    else {
                        keyboardState = AbstractEmoticonKeyboard.KeyboardState.SHOWING_SYSTEM_KEYBOARD;
                        iconResource = keyboard.getShowEmoticonKeyboardIconResource();
                    }
                }
                else {
                    keyboardState = AbstractEmoticonKeyboard.KeyboardState.HIDDEN;
                    iconResource = keyboard.getShowEmoticonKeyboardIconResource();
                }
                final AbstractEmoticonKeyboard.EmoticonKeyboardListener emoticonKeyboardListener = keyboard.emoticonKeyboardListener;
                if (emoticonKeyboardListener != null) {
                    emoticonKeyboardListener.onKeyboardStateChanged(keyboardState);
                }
                keyboard.switchKeyboardButton.setImageResource(iconResource);
            }
        }
    }

    /**
     * Declares no methods. Implementations must also be KeyboardHost for updateState to work.
     */
    public interface Host {
    }

    /**
     * Inputs for the popup: the activity, a view whose root view the popup watches and an optional
     * host.
     */
    public static class PopupConfig {
        public final Activity activity;
        public final View anchorView;
        public Host host;

        public PopupConfig(final Activity activity2, final View anchorView) {
            this.activity = activity2;
            this.anchorView = anchorView;
        }
    }
}
