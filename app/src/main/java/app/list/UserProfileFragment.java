/*
 * Shows one user's profile. onCreate reads the username argument and resolves the data source, and
 * onViewCreated binds the views, wires the click listeners and starts LoadProfileTask. That task
 * fetches the profile in the background and fills the labels, counters and follow button. The
 * loaded profile stays in userProfile, which the avatar listener, the counter buttons and
 * FollowTask all read. FollowTask toggles the follow state by blocking its worker thread on a
 * latch until a pipeline callback answers. onDestroyView clears views, so every post-execute step
 * checks it before touching the UI.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.activities.UsersSubscriptionsActivity;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.concurrent.CountDownLatch;

import app.account.AccountService;
import app.account.UserSession;
import app.base.BaseFragment;
import app.executor.ExecutorProvider;
import app.core.common.task.BackgroundTask;
import app.emoticon.store.MemeticonRenderer;
import app.error.ErrorDialogModel;
import app.error.ErrorDisplay;
import app.core.main.executor.TaskExecutors;
import app.dialog.AppContextHolder;
import app.dialog.StatusLatchCallback;
import app.dialog.CompletionLatchCallback;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import b.f.m.s0.cache.AppServiceLocator;
import b.f.m.s0.cache.DataSourceFactory;
import b.f.m.s0.cache.ProducerFactory;
import app.subscriptions.model.SubscriptionUser;
import b.f.m.s0.pipeline.FetchTask;
import b.f.m.s0.pipeline.Pipeline;
import b.f.m.s0.pipeline.RequestBuilder;
import b.f.m.s0.pipeline.StoreTask;
import app.util.ListUtils;
import app.ui.ViewInitializer;
import app.ui.listing.MemeUtils;
import ui.panel.AnimatedPanel;
import app.ui.swipe.FragmentPresenter;
import app.ui2.ConcreteScreen;
import app.util.IntentRouter;
import net.rentarex.ApiError;

public class UserProfileFragment extends BaseFragment implements AnimatedPanel.ItemClickListener {
    /**
     * Resolved in onCreate; the profile load and the report dialog both cast it to
     * UserProfileManager.
     */
    public UserProfileObserver dataSource;
    /**
     * May be null; isOwnProfile and ignoreUser guard against that.
     */
    public String username;

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    public ViewHolder views;

    public MemeticonRenderer avatarLoader;

    /**
     * An activity implementing this is told when a profile loads successfully, and receives the
     * same object stored in userProfile.
     */
    public interface ProfileListener {
        void onProfileLoaded(UserProfileData userProfile);
    }

    @Override
    public void onItemClick(int actionId) {
        // Action ids from the panel are fixed: 1 report, 2 ignore, 3 share, 4 message. Any other
        // id is ignored.
        if (actionId == 1) {//Report
            reportUser();
        } else if (actionId == 2) {
            ignoreUser();
        } else if (actionId == 3) {//Share
            shareProfile();
        } else if (actionId == 4) {//Message
            messageUser();
        }
    }

    private void shareProfile() {
        Intent intent = IntentRouter.createShareIntent(views.context, username);
        String shareWith = getString(R.string.share_with);
        Intent chooser = Intent.createChooser(intent, shareWith);
        startActivity(chooser);
    }

    /**
     * The ignore work is handed to the same executor that runs LoadProfileTask, with the view's
     * context.
     */
    private void ignoreUser() {
        if (username == null) {
            return;
        }
        Context context = views.context;
        ((ExecutorProvider) TaskExecutors.mainExecutor).executor.execute(new IgnoreUserRunnable(this, context));
    }

    /**
     * Messaging needs a logged-in user. The null-activity check covers a fragment that is no
     * longer attached.
     */
    private void messageUser() {
        if (!IntentRouter.isLoggedIn(getLifecycleActivity())) {
            return;
        }

        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("w6eHbAy4eQBCEYknAIwm", username);
        intent.putExtra("xgM3z6lsP7d89AFYarRL", 0L);
        startActivity(intent);
    }

    /**
     * The tag lookup stops a second report dialog from opening while one is already shown. The
     * username is passed under the key ReportProfileDialog reads back.
     */
    private void reportUser() {
        if (!IntentRouter.isLoggedIn(getLifecycleActivity())) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("Lo0I()j8JbSdgA4v_d2");
        if (fragment != null) {
            return;
        }
        String username = this.username;

        ReportProfileDialog reportDialog = new ReportProfileDialog();
        Bundle args = new Bundle();
        args.putString("OkUj7h&hg:dg_dA2v", username);

        reportDialog.setArguments(args);
        reportDialog.show(fragmentManager, "Lo0I()j8JbSdgA4v_d2");
    }

    /**
     * Holds the profile layout's views, which initView looks up by id. presenter is assigned
     * separately after construction.
     */
    public static final class ViewHolder extends ViewInitializer {

        public TextView usernameLabel;

        public TextView statusLabel;

        public TextView rankLabel;

        public BackgroundFeedbackView feedbackView;

        public View contentContainer;

        public ImageView followButton;

        public TextView followLabel;

        public View followProgress;

        public View subscriptionsContainer;

        public TextView followingCountLabel;

        public TextView followersCountLabel;

        public View followContainer;

        public View followingButton;

        public View followersButton;

        public TextView pointsLabel;

        public ImageView avatarImage;

        public ImageView countryImage;

        public FragmentPresenter presenter;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View yourView) {
            usernameLabel = yourView.findViewById(R.id.user_profile_label_username);
            statusLabel = yourView.findViewById(R.id.user_profile_label_status);
            rankLabel = yourView.findViewById(R.id.user_profile_label_rank);
            feedbackView = yourView.findViewById(R.id.user_profile_background_feedback);
            contentContainer = yourView.findViewById(R.id.user_profile_container_content);
            followButton = yourView.findViewById(R.id.user_profile_button_follow_unfollow);
            followLabel = yourView.findViewById(R.id.user_profile_label_follow_unfollow);
            followProgress = yourView.findViewById(R.id.user_profile_progress_follow_unfollow);
            subscriptionsContainer = yourView.findViewById(R.id.user_profile_container_subscriptions);
            followingCountLabel = yourView.findViewById(R.id.user_profile_label_following_count);
            followersCountLabel = yourView.findViewById(R.id.user_profile_label_followers_count);
            followContainer = yourView.findViewById(R.id.user_profile_container_follow_unfollow);
            followingButton = yourView.findViewById(R.id.user_profile_button_following);
            followersButton = yourView.findViewById(R.id.user_profile_button_followers);
            pointsLabel = yourView.findViewById(R.id.user_profile_label_points);
            avatarImage = yourView.findViewById(R.id.user_profile_image_avatar);
            countryImage = yourView.findViewById(R.id.user_profile_image_country);
        }
    }

    public UserProfileData userProfile;

    /**
     * Compares names without regard to case, so "Bob" matches a session user "bob". A null
     * username gives false.
     */
    public final boolean isOwnProfile(Context context) {
        String username = this.username;
        return username != null && username.equalsIgnoreCase(
                ((UserSession) AccountService.Provider.getInstance(context).getSession()).getUsername());
    }

    /**
     * userProfile must already be set. The follow control is hidden on one's own profile, and its
     * icon, label, description and colours follow the current following flag.
     */
    public void refreshFollowState() {
        Context context = views.context;
        if (isOwnProfile(context)) {
            views.followContainer.setVisibility(View.GONE);
        } else {
            views.followContainer.setVisibility(View.VISIBLE);
        }

        if (userProfile.following) {
            views.followButton.setImageResource(R.drawable.icon_subscriptions_following_white);
            views.followContainer.setBackgroundColor(views.context.getResources().getColor(R.color.app_main_color_pressed));
            views.followButton.setContentDescription(views.context.getString(R.string.unfollow));
            views.followLabel.setText(R.string.unfollow);
            views.followLabel.setTextColor(views.context.getResources().getColor(R.color.user_profile_unfollow_label));
        } else {
            views.followContainer.setBackgroundResource(R.drawable.solid_app_color);
            views.followButton.setImageResource(R.drawable.icon_subscriptions_follow_light);
            views.followButton.setContentDescription(views.context.getString(R.string.follow));
            views.followLabel.setText(R.string.follow);
            // Dark on the orange: light text reads poorly there
            views.followLabel.setTextColor(views.context.getResources().getColor(R.color.user_profile_follow_label));
        }
    }

    /**
     * Sets both counter labels and attaches listeners that open the subscriptions screen, with
     * list type 2 for following and 1 for followers. It is called again after a follow change to
     * show the new count.
     */
    public final void bindCounters() {
        views.followingCountLabel.setText(String.valueOf(userProfile.followingCount));
        views.followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntentRouter.isLoggedIn(v.getContext())) {
                    return;
                }
                // Both listeners animate from the subscriptions container using the same
                // transition name.
                Activity activity = getLifecycleActivity();

                IntentRouter.startWithTransition(
                        activity,
                        UsersSubscriptionsActivity.createIntent(activity, username, 2),
                        views.subscriptionsContainer,
                        activity.getString(R.string.transition_followers_following));
            }
        });

        views.followersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!IntentRouter.isLoggedIn(v.getContext())) {
                    return;
                }
                Activity activity = getLifecycleActivity();
                IntentRouter.startWithTransition(activity,
                        UsersSubscriptionsActivity.createIntent(activity, username, 1),
                        views.subscriptionsContainer,
                        activity.getString(R.string.transition_followers_following));
            }
        });
        views.followersCountLabel.setText(String.valueOf(userProfile.followersCount));
    }

    /**
     * Swaps the follow button for a progress indicator while a follow request runs;
     * leaveRestrictedMode reverses this first thing in FollowTask.onPostExecute.
     */
    private void enterRestrictedMode() {
        views.followButton.setEnabled(false);
        views.followButton.setVisibility(View.INVISIBLE);
        views.followProgress.setVisibility(View.VISIBLE);
    }

    private void leaveRestrictedMode() {
        views.followButton.setEnabled(true);
        views.followButton.setVisibility(View.VISIBLE);
        views.followProgress.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, this renderer is used to draw the status text with emoticons.
        avatarLoader = getComponent().memeticonRenderer();

        setHasOptionsMenu(true);
        username = getArguments().getString("OkIu75BjhxvLkDx");
        // The data source is looked up from the host activity before any view exists.
        dataSource = IntentRouter.getManager(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing views lets tasks that finish later see the screen is gone and skip their UI
        // work.
        this.views = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View yourView, Bundle savedInstanceState) {
        super.onViewCreated(yourView, savedInstanceState);

        views = new ViewHolder(yourView);
        // The presenter resolves error messages and shows error dialogs for both tasks.
        views.presenter = new FragmentPresenter(getLifecycleActivity());

        views.statusLabel.setMovementMethod(new ScrollingMovementMethod());
        // The feedback view stays up, in loading state, until the load finishes; the content
        // appears only on success.
        views.feedbackView.setVisibility(View.VISIBLE);
        views.contentContainer.setVisibility(View.GONE);
        // The feedback view's action button, the avatar and the follow control each get a listener
        // that reads state back from this fragment.
        views.feedbackView.setActionButtonOnClickListener(new ActionButtonListener(this));
        views.avatarImage.setOnClickListener(new AvatarClickListener(this));
        views.followContainer.setOnClickListener(new FollowClickListener(this));
        new LoadProfileTask().executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }


    /**
     * Fetches the profile for username on a background thread and binds it on completion.
     */
    public final class LoadProfileTask extends BackgroundTask<Void, Void, UserProfileResponse> {
        @Override
        public UserProfileResponse doInBackground(Void[] params) {
            return ((UserProfileManager) dataSource).requestUserProfile(username, true);
        }

        @Override
        public void onPostExecute(UserProfileResponse userProfileResponse) {
            // The view may have been destroyed while the request ran.
            if (UserProfileFragment.this.views == null) {
                return;
            }
            // A response counts as OK only when its status is OK and a profile was parsed.
            if (userProfileResponse.isOk()) {
                UserProfileData userProfile = userProfileResponse.userProfile;
                UserProfileFragment userProfileFragment = UserProfileFragment.this;
                ViewHolder views = userProfileFragment.views;
                if (views == null) {
                    return;
                }
                // userProfile must be stored before bindCounters and refreshFollowState, because
                // both read it.
                userProfileFragment.userProfile = userProfile;
                userProfileFragment.views.contentContainer.setVisibility(View.VISIBLE);
                userProfileFragment.views.feedbackView.setVisibility(View.GONE);

                userProfileFragment.views.usernameLabel.setText(userProfile.displayName);
                String userStatus = userProfile.statusText;
                // A null or empty status hides the status label instead of showing a blank line.
                if (userStatus != null && userStatus.length() > 0) {
                    userProfileFragment.avatarLoader.setEmoticonText(userProfileFragment.views.statusLabel, userStatus);
                    userProfileFragment.views.statusLabel.setVisibility(View.VISIBLE);
                } else {
                    userProfileFragment.views.statusLabel.setVisibility(View.GONE);
                }
                MemeUtils.loadFlag(userProfileFragment.views.countryImage, userProfile.countryCode);
                ImageRequest request = AppImageLoader.getInstance(userProfileFragment.views.context).loadAvatar(userProfile.avatarUrl);
                PicassoRequest picassoRequest = (PicassoRequest) request;
                picassoRequest.loadInto(userProfileFragment.views.avatarImage, null);
                // A rank of 42 shows as "#42".
                userProfileFragment.views.rankLabel.setText(ListUtils.createBuilder("#").append(userProfile.rank).toString());
                userProfileFragment.views.pointsLabel.setText(MemeUtils.formatNumber(userProfile.currentPoints));
                userProfileFragment.bindCounters();
                userProfileFragment.refreshFollowState();


                Activity activity = userProfileFragment.getLifecycleActivity();
                if (activity instanceof ProfileListener) {
                    ((ProfileListener) activity).onProfileLoaded(userProfile);
                }
            } else {
                // On failure the presenter turns the response into a message and the feedback view
                // switches from loading to showing it.
                ViewHolder views = UserProfileFragment.this.views;
                views.feedbackView.setMessage(views.presenter.resolveMessage(views.presenter.activity, userProfileResponse));
                views.feedbackView.setAsShowMessage(true);
            }
        }

        @Override
        public void onPreExecute() {
            // Runs before the background work; views is set because the task starts from
            // onViewCreated.
            UserProfileFragment.this.views.feedbackView.showLoading();
        }
    }

    /**
     * Follows or unfollows the profile user. onPreExecute picks the direction as the opposite of
     * profile.following, and onPostExecute applies it on success.
     */
    public final class FollowTask extends BackgroundTask<Void, Void, ApiError> {
        public final Context appContext;
        public UserProfileData profile;
        public boolean isFollowing;

        public FollowTask(Context context, UserProfileData userProfileData) {
            this.appContext = context.getApplicationContext();
            this.profile = userProfileData;
        }

        @Override
        public ApiError doInBackground(Void[] params) {
            Context appContext = this.appContext;
            // The shared AppContextHolder is created on first use, built from the application
            // context.
            if (AppContextHolder.InstanceHolder.instance == null) {
                synchronized (AppContextHolder.InstanceHolder.lock) {
                    AppContextHolder.InstanceHolder.instance = new AppContextHolder(appContext);
                }
            }
            AppContextHolder followManager = AppContextHolder.InstanceHolder.instance;
            ConcreteScreen response;
            // Following uses a FetchTask from the data source factory with StatusLatchCallback,
            // and unfollowing uses a StoreTask from the producer factory with
            // CompletionLatchCallback. Both send the same SubscriptionUser built from the profile.
            if (isFollowing) {
                CountDownLatch latch = new CountDownLatch(1);
                response = new ConcreteScreen();
                Pipeline useCases = AppServiceLocator.getInstance(followManager.appContext).createPipeline();
                StatusLatchCallback callback = new StatusLatchCallback(followManager, response, latch);
                RequestBuilder useCasesImpl = (RequestBuilder) useCases;
                SubscriptionUser user = useCasesImpl.buildRequest(profile.displayName, profile.avatarUrl, profile.countryCode, profile.followersCount, profile.feedType);
                FetchTask useCase = ((DataSourceFactory) useCasesImpl.dataSourceFactory).create();
                useCase.request = user;
                useCase.callback = callback;
                useCase.executor.execute(useCase);
                // Blocks this worker thread until the callback counts the latch down. The callback
                // was given response, so the outcome is read from it after the latch opens.
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // interrupted: the response is returned as it stands
                }
            } else {
                CountDownLatch latch = new CountDownLatch(1);
                response = new ConcreteScreen();
                Pipeline useCases = AppServiceLocator.getInstance(followManager.appContext).createPipeline();
                CompletionLatchCallback callback = new CompletionLatchCallback(followManager, response, latch);
                RequestBuilder useCasesImpl = (RequestBuilder) useCases;
                SubscriptionUser user = useCasesImpl.buildRequest(profile.displayName, profile.avatarUrl, profile.countryCode, profile.followersCount, profile.feedType);
                StoreTask useCase = ((ProducerFactory) useCasesImpl.producerFactory).create();
                useCase.request = user;
                useCase.callback = callback;
                useCase.executor.execute(useCase);
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // interrupted: the response is returned as it stands
                }
            }
            return response;
        }

        @Override
        public void onPostExecute(ApiError apiError) {
            // Skip all UI work if the view was destroyed meanwhile.
            if (views == null) {
                return;
            }
            leaveRestrictedMode();

            // An update-required reply still flips the follow state and shows the confirmation.
            // Only a plain OK changes the follower count.
            if (apiError.isOk() || apiError.isUpdateRequired()) {
                profile.following = isFollowing;
                Context context = views.context;
                String message = context.getString(isFollowing ? R.string.followers_confirmation_message_follow : R.string.followers_confirmation_message_unfollow, username);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                refreshFollowState();
                if (apiError.isOk()) {
                    // The count is kept non-negative: unfollowing at 0 would give -1, which
                    // becomes 0.
                    profile.followersCount += isFollowing ? 1 : -1;
                    if (profile.followersCount < 0) {
                        profile.followersCount = 0;
                    }
                    bindCounters();
                }
            } else if (apiError.isForbidden()) {
                ErrorDialogModel errorDialogModel = new ErrorDialogModel(views.context,
                        1,
                        3,
                        R.string.error,
                        R.string.followers_error_following_limit_reach_message,
                        R.string.ok);

                ((ErrorDisplay) views.presenter.getPresenter()).showDialog(errorDialogModel);
            } else {
                // Any other error goes to the presenter's generic error display.
                views.presenter.showError(views.context, apiError);
            }
        }

        @Override
        public void onPreExecute() {
            // Following oneself is refused here with a dialog. The task sets its cancelled flag
            // and cancels its future with mayInterrupt false.
            if (isOwnProfile(views.context)) {
                ErrorDialogModel errorDialogModel = new ErrorDialogModel(views.context,
                        1,
                        3,
                        R.string.error,
                        R.string.followers_error_cant_follow_yourself,
                        R.string.ok);
                ((ErrorDisplay) views.presenter.getPresenter()).showDialog(errorDialogModel);
                this.cancelled.set(true);
                future.cancel(false);
            } else {
                enterRestrictedMode();
                // If profile.following is true, isFollowing becomes false and an unfollow request
                // is sent.
                isFollowing = !profile.following;
            }
        }
    }
}
