/*
 * Click listener whose constructor ignores the given fragment and whose onClick takes no action.
 */
package app.search.suggestions;

import android.view.View;

import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;

public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(SearchUsersFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
