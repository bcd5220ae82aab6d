/*
 * Click listener that moves the search activity's pager to page index 0, the first page.
 */
package app.ui.handlers;

import android.view.View;

import com.pelrano.memedroid.SearchActivity;

public class SearchFirstTabListener implements View.OnClickListener {

    public final SearchActivity activity;

    public SearchFirstTabListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.holder.pager.setCurrentItem(0);
    }

}
