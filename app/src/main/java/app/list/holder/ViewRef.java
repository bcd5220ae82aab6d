/*
 * Mutable holder for one View reference, which can be replaced through the public field.
 */
package app.list.holder;

import android.view.View;

public class ViewRef {
    public View view;

    public ViewRef(View view) {
        this.view = view;
    }
}
