/*
 * Version screen that shows the out-of-date message and hides the secondary view, using the views
 * holder from BaseVersionFragment.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.zalvarex.memedroidpro.R;

public class OutOfDateFragment
    extends BaseVersionFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.views.messageLabel.setText(R.string.version_out_of_date_message);
        this.views.secondaryView.setVisibility(View.GONE);
    }
}
