/*
 * RecyclerView adapter that renders each UserItem as a row with avatar, username, follow button,
 * upload and follower counts and a country flag. Its items list is kept apart from the presenter's
 * list; callbacks find a row here by indexOf, which relies on UserItem equality by username. Every
 * bind attaches fresh click listeners holding the row's item and holder, so follow and avatar taps
 * act on what the row shows.
 */
package app.subscriptions.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.holder.ItemViewHolder;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.subscriptions.model.SubscriptionUser;
import app.ui.listing.MemeUtils;
import app.util.ListUtils;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionUsersAdapter extends RecyclerView.Adapter {

    public final AdapterHost
            presenter;

    public final List<UserItem>
            items = new ArrayList<>();

    public SubscriptionUsersAdapter(AdapterHost presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final Context context = userViewHolder.itemView.getContext();
        final UserItem item = this.items.get(position);
        final SubscriptionUser user = item.user;
        final AppImageLoader imageLoader = AppImageLoader.getInstance(context);
        // Asks for a small thumbnail by inserting _thumb_s before the extension. The dot must lie
        // within the last five characters, so for a/pic.jpg the dot sits at 5, 9 - 5 = 4 passes,
        // and the builder holds a/pic_thumb_s before the tail from the dot is passed to
        // ListUtils.appendSubstring. For host.com/avatar the dot sits at 4, 15 - 4 = 11 fails, and
        // the URL is left unchanged.
        String avatarUrl = user.getAvatar().label;
        if (avatarUrl != null) {
            // Request the small thumbnail variant of the avatar
            final int lastIndexOf = avatarUrl.lastIndexOf('.');
            if (lastIndexOf != -1 && avatarUrl.length() - lastIndexOf <= 5) {
                final StringBuilder builder = new StringBuilder().append(avatarUrl.substring(0, lastIndexOf)).append("_thumb_s");
                avatarUrl = ListUtils.appendSubstring(avatarUrl, lastIndexOf, avatarUrl.length(), builder);
            }
        }
        final ImageRequest request = imageLoader.load(avatarUrl);
        ((PicassoRequest) request).loadInto(userViewHolder.avatarImage, null);
        userViewHolder.usernameLabel.setText(user.getUsername());
        // Three exclusive states: a pending user hides and disables the button with no spinner; a
        // request in flight swaps the button for the spinner; otherwise the button shows follow or
        // unfollow by isFollowing.
        if (user.isPending()) {
            userViewHolder.followButton.setVisibility(View.INVISIBLE);
            userViewHolder.followButton.setClickable(false);
            userViewHolder.followProgress.setVisibility(View.GONE);
        } else if (item.requestPending) {
            userViewHolder.followButton.setVisibility(View.INVISIBLE);
            userViewHolder.followProgress.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.followProgress.setVisibility(View.GONE);
            userViewHolder.followButton.setClickable(true);
            userViewHolder.followButton.setVisibility(View.VISIBLE);
            if (user.isFollowing()) {
                userViewHolder.followIcon.setImageResource(R.drawable.icon_subscriptions_following);
                userViewHolder.followLabel.setText(R.string.unfollow);
            } else {
                userViewHolder.followIcon.setImageResource(R.drawable.icon_subscriptions_follow);
                userViewHolder.followLabel.setText(R.string.follow);
            }
        }
        // followLabel copies whatever visibility the branch above gave the button, so it hides and
        // shows with it.
        userViewHolder.followLabel.setVisibility(userViewHolder.followButton.getVisibility());
        // A negative count hides its label instead of showing a number; the followers check tests
        // the raw count but shows the adjusted one.
        if (user.getUploadsCount() >= 0) {
            userViewHolder.uploadsLabel.setText(String.valueOf(user.getUploadsCount()));
            userViewHolder.uploadsLabel.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.uploadsLabel.setVisibility(View.GONE);
        }
        if (user.getFollowersCount() >= 0) {
            userViewHolder.followersLabel.setText(String.valueOf(user.getDisplayedFollowersCount()));
            userViewHolder.followersLabel.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.followersLabel.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on each bind because a recycled holder must act on its new item,
        // not the one it showed before.
        userViewHolder.followButton.setOnClickListener(new FollowClickListener(this, user, item, userViewHolder));
        userViewHolder.avatarImage.setOnClickListener(new AvatarClickListener(this, item, userViewHolder));
        MemeUtils.loadFlag(userViewHolder.countryImage, user.getCountry());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = ListUtils.inflate(parent, R.layout.row_subscription_user, parent, false);
        return new UserViewHolder(view);
    }

    /**
     * Looks up each row view once by id when the holder is built, so binds only set values.
     */
    public static final class UserViewHolder extends ItemViewHolder {

        public TextView
            usernameLabel,
            followLabel;

        public ImageView
            followIcon;

        public View
            followButton,
            followProgress;

        public TextView
            uploadsLabel,
            followersLabel;

        public ImageView
            avatarImage,
            countryImage;

        public UserViewHolder(View view) {
            super(view);

            this.usernameLabel = (TextView) findView(R.id.row_subscription_user_label_username);
            this.followIcon = (ImageView) (this.followButton = findView(R.id.row_subscription_user_button_follow));
            this.followLabel = (TextView) findView(R.id.row_subscription_user_label_follow);
            this.followProgress = findView(R.id.row_subscription_user_progress_follow);
            this.uploadsLabel = (TextView) findView(R.id.row_subscription_user_label_uploads_count);
            this.followersLabel = (TextView) findView(R.id.row_subscription_user_label_followers_count);
            this.avatarImage = (ImageView) findView(R.id.row_subscription_user_image_avatar);
            this.countryImage = (ImageView) findView(R.id.row_subscription_user_image_country);
        }
    }

    public interface AdapterHost {
    }
}
