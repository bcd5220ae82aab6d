/*
 * Two-page pager screen: page 0 lists followers and page 1 lists followed users. onCreate sets the
 * layout, binds views through SubscriptionsViews, installs the adapter, sets the title and
 * attaches SubscriptionsPageListener to the indicator container. Each page's fragment reports its
 * count back through the two listener callbacks, which write it into the matching label. The user
 * name from the intent picks between the "my" and the named titles, and it is copied into each
 * fragment's arguments.
 */
package com.pelrano.memedroid.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.ActivityInitializer;
import app.ui.userlist.FollowersFragment;
import app.ui.userlist.FollowingFragment;
import app.navigation.core.tools.ids.IdEncoder;
import app.util.IntentRouter;
import app.platform.activities.pager.SubscriptionsActivity;
import app.subscriptions.SubscriptionsPageListener;

import com.zalvarex.memedroidpro.R;

public class UsersSubscriptionsActivity extends SubscriptionsActivity implements FollowersFragment.FollowersListener, FollowingFragment.FollowingListener {

    /**
     * Null until onCreate binds the layout; the count callbacks dereference it.
     */
    public SubscriptionsViews views;
    /**
     * A null name selects the "my" titles and is passed unchanged to both fragments.
     */
    public String userName;

    @Override
    public void onFollowersCountChanged(String followersCount) {
        // The count arrives already as text and is shown as given.
        this.views.followersCountLabel.setText(followersCount);
    }

    @Override
    public void onFollowingCountChanged(String followingCount) {
        this.views.followingCountLabel.setText(followingCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_users_subscriptions);
        this.views = new SubscriptionsViews(this);

        // Read before the adapter is attached, because getItem copies this field into each new
        // fragment's arguments.
        this.userName = this.getIntent().getStringExtra("Kuybh3G.D9nLppOd_d");

        this.views.pager.setAdapter(new SubscriptionsPagerAdapter(this.getSupportFragmentManager()));
        // Runs before the setCurrentItem call below, so the title follows the page the pager
        // reports at this moment.
        this.setTitle(this.getTitleForPage(this.views.pager.getCurrentItem()));
        this.views.pager.setOnPageChangeListener(new SubscriptionsPageListener(this, this.views.pagerIndicatorContainer, this.views.pager));

        // Only on first creation. After recreation the ViewPager restores its own saved page.
        if (savedInstanceState == null) {
            // An absent extra gives page 0, the followers page.
            this.views.pager.setCurrentItem(this.getIntent().getIntExtra("OujnDgNi32_..Fd", 0));
        }
    }

    /**
     * Position 0 yields a followers title and any other position yields a following title.
     * Example: position 1 with a non-null name gives wildcard_following_title formatted with that
     * name.
     */
    public String getTitleForPage(int position) {
        switch (position) {
            case 0:
                return this.userName == null ? this.getString(R.string.my_followers_title) : this.getString(R.string.wildcard_followers_title, this.userName);
            default:
                return this.userName == null ? this.getString(R.string.my_following_title) : this.getString(R.string.wildcard_following_title, this.userName);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Looks up the pager, the indicator container and the two count labels by id, so it must be
     * built after setContentView for those lookups to succeed.
     */
    public static final class SubscriptionsViews extends ActivityInitializer {

        public ViewPager pager;
        public ViewGroup pagerIndicatorContainer;
        public TextView followersCountLabel;
        public TextView followingCountLabel;

        public SubscriptionsViews(Activity activity) {
            super(activity);
        }

        @Override
        public void initActivity(Activity activity) {
            this.pager = activity.findViewById(R.id.subscriptions_pager);
            this.pagerIndicatorContainer = activity.findViewById(R.id.subscriptions_container_pager_indicator);
            this.followersCountLabel = (TextView) activity.findViewById(R.id.subscriptions_label_followers_count);
            this.followingCountLabel = (TextView) activity.findViewById(R.id.subscriptions_label_following_count);
        }
    }

    /**
     * A non-static inner class so getItem can read the outer activity's userName.
     */
    public class SubscriptionsPagerAdapter extends FragmentPagerAdapter {

        public SubscriptionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Each call builds a new fragment carrying the user name under the same argument key.
         * Position 0 builds FollowersFragment and every other position builds FollowingFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    Fragment fragment = new FollowersFragment();
                    Bundle args = new Bundle();
                    args.putString("sylf_skCjgDsxJkQGA6", UsersSubscriptionsActivity.this.userName);
                    fragment.setArguments(args);
                    return fragment;
                }
                default: {
                    Fragment fragment = new FollowingFragment();
                    Bundle args = new Bundle();
                    args.putString("sylf_skCjgDsxJkQGA6", UsersSubscriptionsActivity.this.userName);
                    fragment.setArguments(args);
                    return fragment;
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so it rebuilds the pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two cases in getItem and getTitleForPage.
            return 2;
        }
    }

    /**
     * Builds an explicit intent for this activity that carries the user name (null allowed) and
     * the start page as extras.
     */
    public static Intent createIntent(Context context, String userName, int startPage) {
        Intent intent = new Intent(context, UsersSubscriptionsActivity.class);
        intent.putExtra("Kuybh3G.D9nLppOd_d", userName);
        intent.putExtra("OujnDgNi32_..Fd", IdEncoder.encode(startPage));
        return intent;
    }

    public static void startWithTransition(Activity activity, int startPage, View triggerView) {
        // Passes a null user name, so the opened screen shows the "my" titles.
        Intent intent = UsersSubscriptionsActivity.createIntent(activity, null, startPage);
        String tagTransition = activity.getString(R.string.transition_followers_following);
        // Launches through IntentRouter with the trigger view and a transition name read from
        // resources.
        IntentRouter.startActivityWithTransition(activity, intent, triggerView, tagTransition);
    }
}
