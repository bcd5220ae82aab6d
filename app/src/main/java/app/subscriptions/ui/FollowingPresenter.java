/*
 * Loads the followed-users list the same paged way as the followers list, but also reacts to
 * follow changes made elsewhere. When there is no next cursor it treats the list as complete: each
 * follow or unfollow moves the page label by one, and a newly followed user not yet shown is
 * appended as a row.
 */
package app.subscriptions.ui;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.subscriptions.model.SubscriptionUser;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.ChunkListener;
import b.f.m.s0.pipeline.FetchTask;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.ReadTaskWithLength;
import b.f.m.s0.pipeline.StoreTask;
import app.ui.userlist.BaseUserListFragment;

import java.util.ArrayList;

public class FollowingPresenter extends UserListPresenter {

    public final ReadTaskWithLength
            pageRequest;

    public FollowingPresenter(
            ReadTaskWithLength pageRequest,
            FetchTask.FetchTaskFactory followRequests,
            StoreTask.StoreTaskFactory unfollowRequests,
            ErrorMessageProvider errorMessages,
            ItemFactory itemFactory,
            ListenerSet pageRequestFactory
    ) {
        super(
                followRequests,
                unfollowRequests,
                errorMessages,
                itemFactory,
                pageRequestFactory
        );

        this.pageRequest = pageRequest;
    }

    @Override
    public void requestPage() {
        this.loading = true;

        final ReadTaskWithLength pageRequest = this.pageRequest;
        pageRequest.key = this.nextCursor;
        pageRequest.listener = this.pageListener;
        pageRequest.offset = this.items.size();
        pageRequest.length = 100;
        pageRequest.executor.execute(pageRequest);
    }

    @Override
    public void onFollowed(SubscriptionUser user, UserItem item) {
        // The base call updates an existing row first; this override adds only the label and
        // new-row handling.
        super.onFollowed(user, item);
        // Without a cursor the list keeps its count and items in step with new follows
        if (this.nextCursor == null) {
            // page is reused as the label value, so each follow raises it by one, e.g. a label of
            // 5 becomes 6.
            this.view.setPageLabel(String.valueOf(++this.page));
            // A null item means the user is not in the list, so it is marked followed, stored in
            // items and pushed to the fragment as a one-element batch, keeping presenter and
            // adapter lists alike.
            if (item == null) {
                user.setFollowing(true);
                item = new UserItem(user);
                this.items.add(item);
                ArrayList<UserItem> itemCountList = new ArrayList<>();
                itemCountList.add(item);
                ((BaseUserListFragment) this.view).appendItems(itemCountList);
            }
        }
    }

    @Override
    public void onUnfollowed(SubscriptionUser user, UserItem item) {
        super.onUnfollowed(user, item);
        if (this.nextCursor == null) {
            // Mirrors onFollowed by lowering the label by one; the row itself stays in the list.
            this.view.setPageLabel(String.valueOf(--this.page));
        }
    }

    public ChunkListener
            pageListener = new ChunkListener() {
        @Override
        public void onError(ApiException error) {
            showError(error);
            loading = false;
        }

        @Override
        public void onChunk(UserPage page) {
            appendPage(page);
            // A page shorter than the requested 100 users is the last one
            endReached = page.users.size() < 100;
            loading = false;
        }
    };
}
