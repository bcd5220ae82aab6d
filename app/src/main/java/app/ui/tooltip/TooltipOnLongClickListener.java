/*
 * Shows a view's tooltip text as a short toast on long click, placed near the view.
 */
package app.ui.tooltip;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class TooltipOnLongClickListener implements View.OnLongClickListener {
    public final String message;

    public TooltipOnLongClickListener(String message) {
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        final int[] location = new int[2];
        final Rect rect = new Rect();
        view.getLocationOnScreen(location);
        view.getWindowVisibleDisplayFrame(rect);
        final Context context = view.getContext();
        final int width = view.getWidth();
        final int height = view.getHeight();
        // The vertical center of the view in screen coordinates, compared with the visible frame
        // height to choose the placement.
        int viewPositionY = location[1] + (height / 2);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (viewPositionY < rect.height()) {
            // The x offset from the right edge lands on the view's center: screen width 1080 with
            // the view at x 900 and 100 wide gives 130.
            toast.setGravity(Gravity.TOP | Gravity.RIGHT, screenWidth - location[0] - width / 2, height);
        } else {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, height);
        }
        toast.show();
        // Returning true consumes the long click.
        return true;
    }

}
