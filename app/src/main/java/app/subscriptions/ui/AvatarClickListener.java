/*
 * Click handler for a row's avatar that opens that user's profile and hands the avatar image view
 * to the navigator.
 */
package app.subscriptions.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.navigation.ActivityNavigator;
import app.util.IntentRouter;
import app.ui.userlist.BaseUserListFragment;

public class AvatarClickListener implements View.OnClickListener {

    public final SubscriptionUsersAdapter
            adapter;

    public final UserItem
            item;

    public final SubscriptionUsersAdapter.UserViewHolder
            holder;

    public AvatarClickListener(SubscriptionUsersAdapter adapter, UserItem item, SubscriptionUsersAdapter.UserViewHolder holder) {
        super();
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reaches the presenter through the adapter's host cast to the list fragment, then reaches
        // the fragment's activity back through the presenter's view.
        final ListHost presenter = ((BaseUserListFragment) this.adapter.presenter).presenter;
        final ImageView avatarImage = this.holder.avatarImage;
        final FragmentActivity activity = ((BaseUserListFragment) ((UserListPresenter) presenter).view).getActivity();
        // getActivity returns null once the fragment is detached, so a late click does nothing
        // instead of navigating.
        if (activity != null) {
            final ActivityNavigator navigator = IntentRouter.navigator;
            final String username = this.item.user.getUsername();
            ((ActivityNavigator) navigator).openUserProfile(activity, username, avatarImage);
        }
    }
}
