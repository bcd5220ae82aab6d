/*
 * Restarts the uploads list by calling the presenter's reset when the feedback view's action
 * button is clicked.
 */
package app.myuploads.view;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final MyUploadsFragment fragment;

    public ReloadClickListener(MyUploadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.presenter.reset();
    }

}
