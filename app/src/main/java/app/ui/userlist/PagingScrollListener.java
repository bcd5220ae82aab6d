/*
 * Connects the endless-scroll base class to the user list: each time the base listener asks for
 * more, the fragment's presenter loads the next page, and the page and position arguments are
 * ignored.
 */
package app.ui.userlist;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.pager.EndlessScrollListener;
import app.subscriptions.ui.UserListPresenter;

public class PagingScrollListener extends EndlessScrollListener {

    /**
     * The presenter is read at each call, so it must already be a UserListPresenter when scrolling
     * starts.
     */
    public final BaseUserListFragment fragment;

    public PagingScrollListener(final BaseUserListFragment fragment, final LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page, int visibleItemCount, int totalItemCount, int firstVisibleItem) {
        ((UserListPresenter) fragment.presenter).loadMore();
    }
}
