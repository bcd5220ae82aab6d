/*
 * EditText that lets one listener take over backspace presses sent through the input method
 * connection. onCreateInputConnection wraps the connection it normally returns in a wrapper that
 * screens key events. While a listener is set, every DEL key-down is given to that listener, which
 * decides the return value. Other events pass through to the wrapped connection.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class BackListenedEditText extends EditText {

    /**
     * Returns the value that sendKeyEvent reports for the intercepted DEL key-down.
     */
    public interface BackspaceListener {

        boolean onBackspace();
    }

    public BackspaceListener backspaceListener;

    public BackListenedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackListenedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as mutable, so the wrapped target can be replaced later.
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setBackspaceListener(BackspaceListener backspaceListener) {
        this.backspaceListener = backspaceListener;
    }

    public class BackspaceInputConnection extends InputConnectionWrapper {

        public BackspaceInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only DEL key-down is intercepted, and then it is never forwarded, whatever the
            // listener returns; DEL key-up and all other keys go to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && backspaceListener != null) {
                return backspaceListener.onBackspace();
            } else {
                return super.sendKeyEvent(event);
            }
        }
    }
}
