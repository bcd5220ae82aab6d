/*
 * A shared click listener that ignores every click, for views that need a listener but no action.
 */
package app.emoticon.listeners;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE;

    @Override
    public final void onClick(View view) {
        // Intentionally does nothing.
    }

    static {
        // The single instance is created when the class loads, and the class holds no state.
        INSTANCE = new NoOpClickListener();
    }
}
