/*
 * Receives key events through a preview hook and a key-down hook, each returning a boolean result.
 */
package app.core.input;

import android.view.KeyEvent;

public interface KeyEventListener {

    boolean onKeyPreview(KeyEvent keyEvent);

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
