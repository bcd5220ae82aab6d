/*
 * Process-wide hub that passes a swipe direction to every registered SwipeListener through the
 * static instance.
 */
package app.gallery.pages;

import java.util.HashSet;

public class SwipeEventHub {

    public static SwipeEventHub instance = new SwipeEventHub();


    /**
     * A HashSet: each listener is held once and called in no fixed order, and a listener must not
     * change the set during the loop in notifySwipe.
     */
    public final HashSet<SwipeListener> listeners;

    public SwipeEventHub() {
        listeners = new HashSet<>();
    }


    public void notifySwipe(SwipeDirection direction) {
        for (SwipeListener listener : listeners) {
            listener.onSwipe(direction);
        }
    }


    //region Nested types

    public enum SwipeDirection {
        UP,
        DOWN;
    }

    public interface SwipeListener {
        void onSwipe(SwipeDirection direction);
    }

    //endregion
}
