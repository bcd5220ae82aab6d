/*
 * Runs from the feedback view's action button. The loader still skips the request when a fetch is
 * running or enough items are already loaded.
 */
package app.feed.list;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final BasicListFragment fragment;

    public RetryClickListener(BasicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.loadMoreIfNeeded();
    }
}
