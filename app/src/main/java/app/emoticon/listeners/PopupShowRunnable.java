/*
 * Displays the emoticon popup when run and then refreshes its keyboard state. The insets listener
 * posts it once the keyboard height is known.
 */
package app.emoticon.listeners;

import android.app.Activity;
import android.graphics.Rect;

public class PopupShowRunnable implements Runnable {
    public final EmoticonPopup popup;

    public PopupShowRunnable(final EmoticonPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // With gravity 0 and y set to the bottom of the visible frame, the popup's top edge sits
        // where the keyboard area begins.
        popup.popupWindow.showAtLocation(popup.rootView, 0, 0, getWinHeight(popup.activity) + 0);
        // This must follow showing, so that isShowing() is true and the state becomes code 3.
        popup.updateState();
    }

    /**
     * Computes the current window height.
     */
    private static int getWinHeight(final Activity activity) {
        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

}
