/*
 * Click listener that moves the search activity's pager to page index 1, the second page.
 */
package app.ui.handlers;

import android.view.View;

import com.pelrano.memedroid.SearchActivity;

public class SearchSecondTabListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchSecondTabListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.holder.pager.setCurrentItem(1);
    }

}
