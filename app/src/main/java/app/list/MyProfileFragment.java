/*
 * Shows and edits the signed-in user's own profile. onCreate adds this fragment to the pipeline's
 * ListenerSet, which delivers onAdded/onRemoved follow events, and onViewCreated adds it to the
 * UserProfileManager observers, which deliver onProfileChanged, and then starts ProfileDataTask.
 * That task fetches twice, publishing the first result as progress, and each OK result is stored
 * in profile and drawn by bindProfile, which also runs on every resume and follow event. Avatar
 * changes go from a ContextMenuDialog choice through the rules dialog or straight to
 * ImagePickerAction, and ProfileLoadTask uploads the picked image. Registrations are paired:
 * observers are removed in onDestroyView and the listener in onDestroy. profileViews is null once
 * the view is gone, so async callbacks check it first.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import app.account.AccountService;
import app.account.UserSession;
import app.base.BaseFragment;
import app.core.main.executor.TaskExecutors;
import app.dialog2.ContextMenuDialog;
import app.emoticon.store.MemeticonRenderer;
import app.error.message.ErrorHandler;
import app.executor.ExecutorProvider;
import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.media.ImagePickerAction;
import app.media.ImagePicker;
import app.util.IntentRouter;
import app.subscriptions.model.SubscriptionUser;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.PageListener;
import b.f.m.s0.pipeline.RequestBuilder;
import b.f.m.s0.cache.AppServiceLocator;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;
import app.ui.dialog.rules.AvatarRulesDialog;
import app.ui.listing.MemeUtils;
import app.ui.swipe.FragmentPresenter;
import app.uri.LanguagePrefs;
import app.util.ListUtils;
import net.rentarex.ApiError;
import net.rentarex.DefaultResponse;

public class MyProfileFragment extends BaseFragment implements UserProfileObserver.ProfileChangeListener, PageListener, ContextMenuDialog.ContextMenuListener, ImagePicker.Callback, AvatarRulesDialog.RulesAcceptListener {

    /**
     * Request code used in onIntentReady; onActivityResult passes a result to the picker only when
     * it carries this code and RESULT_OK.
     */
    private static final int GALLERY = 2;

    /**
     * Non-null only from onCreateView to onDestroyView; task callbacks, dialog callbacks and
     * bindProfile all return early when it is null.
     */
    public ProfileViews profileViews;

    /**
     * Declared as UserProfileObserver but cast to UserProfileManager at every use, so
     * IntentRouter.observerFor must return that type or those casts throw ClassCastException.
     */
    public UserProfileObserver profileRepository;
    public MemeticonRenderer profileManager;

    /**
     * True while ProfileLoadTask is uploading; updateLoadingState reads it to hide the avatar and
     * show the progress view.
     */
    public boolean loading;
    /**
     * Last profile taken from an OK response; it stays null until then, and bindProfile, onAdded
     * and onRemoved do nothing while it is null.
     */
    public UserProfileData profile;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // With no saved state there is nothing for the picker to restore. profileViews already
        // exists here because this callback runs after onCreateView.
        if (savedInstanceState == null) {
            return;
        }
        profileViews.imagePicker.restoreState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes never reach the picker.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY) {
            profileViews.imagePicker.onActivityResult(resultCode, data);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        profileManager = this.getComponent().memeticonRenderer();
        profileRepository = IntentRouter.observerFor(this.getLifecycleActivity());

        // Registered here and removed in onDestroy; both sides lock the same list, so add and
        // remove don't race with other code that locks it. Removal in onDestroy finds this
        // fragment only if createPipeline gives back a builder with the same ListenerSet.
        ListenerSet listenerSet = ((RequestBuilder) AppServiceLocator.getInstance(
                getLifecycleActivity()).createPipeline()).listeners;
        synchronized (listenerSet.listeners) {
            listenerSet.listeners.add(this);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_profile, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_my_profile, container,
                false);

        profileViews = new ProfileViews(root);
        // The error presenter and the picker live inside profileViews, so they are rebuilt for
        // each new view and dropped with it.
        profileViews.errorHandler = new UploadErrorMessageProvider(getLifecycleActivity());
        Context activity = getLifecycleActivity();
        // This fragment is the picker's callback target, receiving onIntentReady, onImageReady and
        // onCancelled.
        profileViews.imagePicker = new ImagePickerAction(activity, this, activity.getString(R.string.pick_from));

        return root;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerSet listenerSet = ((RequestBuilder) AppServiceLocator.getInstance(getLifecycleActivity())
                .createPipeline()).listeners;
        synchronized (listenerSet.listeners) {
            listenerSet.listeners.remove(this);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must run before profileViews is cleared below, because it needs the avatar view.
        unregisterForContextMenu(profileViews.avatarView);

        // Mirrors the registration in onViewCreated, so profile-change notifications stop once the
        // views are gone.
        UserProfileManager userSession = (UserProfileManager) profileRepository;
        synchronized (userSession.observers) {
            userSession.observers.remove(this);
        }

        profileViews = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_my_profile_help:
                // Without views the help item does nothing, since the rules dialog is built with
                // the view context.
                if (profileViews == null) {
                    break;
                }

                // The same tag is used by requestStoragePermission, so only one rules dialog can
                // be open at a time, whichever path opened it.
                if (getFragmentManager().findFragmentByTag("SiXAPFTe5Fw9WKTlFi42") == null) {
                    AvatarRulesDialog.newInstance(profileViews.context, false, false).show(getFragmentManager(), "SiXAPFTe5Fw9WKTlFi42");
                }

                break;
            case R.id.menu_my_profile_share: {
                AccountService accountService = AccountService.Provider.getInstance(profileViews.context);
                UserSession session = (UserSession) accountService.getSession();

                // Shares only after the session has loaded a username; before that the tap is
                // consumed and nothing happens.
                if (session.isLoaded()) {
                    startActivity(Intent.createChooser(IntentRouter.createShareIntent(
                            profileViews.context, session.getUsername()), getString(R.string.share_with)));
                }
            }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Both handled items return true even when their checks stopped them from acting.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume so the screen matches a profile that changed while paused;
        // before the first fetch succeeds this is a no-op.
        bindProfile();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending image URI is stored on the picker inside profileViews, so it is saved only
        // while views exist.
        if (profileViews != null) {
            outState.putParcelable("imp_aAzbOWj1UYNbzw96J3BYZkvZlWhsGZ1biM9DfJvL", profileViews.imagePicker.imageUri);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unregistered in onDestroyView before profileViews is cleared.
        registerForContextMenu(this.profileViews.avatarView);

        // Lets a status longer than the label scroll inside it instead of being cut off.
        this.profileViews.statusLabel.setMovementMethod(new ScrollingMovementMethod());

        this.profileViews.imagePicker.cameraEnabled = true;
        this.profileViews.imagePicker.galleryEnabled = true;

        // Starts with the feedback view shown and the content hidden; bindProfile swaps them once
        // a profile is available.
        this.profileViews.feedbackView.setVisibility(View.VISIBLE);
        this.profileViews.contentContainer.setVisibility(View.INVISIBLE);

        this.profileViews.feedbackView.setActionButtonOnClickListener(new ProfileRefreshClickListener(this));
        this.profileViews.avatarView.setOnClickListener(new AvatarMenuClickListener(this));
        this.profileViews.followersButton.setOnClickListener(new FollowersClickListener(this));
        this.profileViews.followingButton.setOnClickListener(new FollowingsClickListener(this));

        // Registered before loadProfile, so a profile change after this point triggers another
        // load through onProfileChanged.
        UserProfileManager userSession = (UserProfileManager) profileRepository;
        synchronized (userSession.observers) {
            userSession.observers.add(this);
        }

        this.loadProfile();

        // An image path passed in the arguments is uploaded right away, the same way as an image
        // picked through ImagePickerAction.
        final Bundle argument = this.getArguments();
        if (argument != null) {
            final String avatarPath = argument.getString("OkUhjyt73_KK");
            if (avatarPath != null) {
                this.loadUserProfile(avatarPath);
            }
        }
    }
    @Override
    public void onRulesAccepted() {

        // The rules dialog can report acceptance after this view is destroyed; the picker is not
        // launched then.
        if (this.profileViews == null) {
            return;
        }
        this.profileViews.imagePicker.launch();
    }
    @Override
    public void onContextItemSelected(ContextMenuDialog dialog, String[] values, int position) {

        // Only the ContextMenuDialog whose id argument is 251 is handled here; selections from any
        // other dialog using this listener are ignored. Position 0 starts the image-pick flow,
        // position 1 runs ProfileLoadTask with a null path, and any other position does nothing.
        if (dialog.getArguments().getInt("ki/j7jhGHfvUnigjkSAd") != 251) {
            return;
        }

        switch (position) {
            case 0:
                this.requestStoragePermission();
                return;
            case 1:
                loadUserProfile(null);
                return;
        }
    }

    /**
     * While the preference flag is true (the default when it is unset) this shows the rules
     * dialog, whose acceptance comes back through onRulesAccepted and launches the picker; when
     * the flag is false it launches the picker directly.
     */
    public final void requestStoragePermission() {

        if (LanguagePrefs.InstanceHolder.getInstance(profileViews.context).prefs.preferences
                .getBoolean("up_qlzaCNePMuHfgcyWUtGx", true)) {
            if (this.getFragmentManager().findFragmentByTag("SiXAPFTe5Fw9WKTlFi42") == null) {
                AvatarRulesDialog.newInstance(profileViews.context, true, true).show(getFragmentManager(), "SiXAPFTe5Fw9WKTlFi42");
            }
        } else {
            this.profileViews.imagePicker.launch();
        }
    }
    /**
     * imagePath may be null; ProfileLoadTask passes it to uploadAvatar unchanged, and the work
     * runs on the shared background executor.
     */
    public final void loadUserProfile(String imagePath) {
        new ProfileLoadTask(imagePath).executeOn(
                ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor, new Void[0]);
    }

    /**
     * Results come back on the main thread through ProfileDataTask's onProgressUpdate and
     * onPostExecute.
     */
    public final void loadProfile() {
        new ProfileDataTask().executeOn(
                ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor, new Void[0]);
    }

    public final void bindProfile() {

        // Needs both views and data; calls made before either is ready are ignored, and a later
        // task result or onResume draws the profile.
        if (this.profileViews == null) {
            return;
        }
        if (this.profile == null) {
            return;
        }

        // Captured at bind time, so the status dialog opens with this value until the next
        // bindProfile installs a new listener.
        final String statusForDialog = this.profile.statusText;
        final View.OnClickListener statusChangeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag check keeps a second status dialog from opening on a repeated tap.
                if (MyProfileFragment.this.getFragmentManager().findFragmentByTag("O_087XvbDgju7xVb") == null) {
                    StatusChangeDialog dialog = new StatusChangeDialog();
                    // StatusChangeDialog's constructor already sets its title, message and layout
                    // arguments, so the current status is added to that Bundle rather than
                    // replacing it.
                    Bundle arguments = dialog.getArguments();
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    arguments.putString("OlDyNgOeGjbAdAxC3FH", statusForDialog);
                    dialog.setArguments(arguments);
                    dialog.show(MyProfileFragment.this.getFragmentManager(), "O_087XvbDgju7xVb");
                }
            }
        };
        this.profileViews.statusText.setOnClickListener(statusChangeListener);
        this.profileViews.contentContainer.setVisibility(View.VISIBLE);
        this.profileViews.feedbackView.setVisibility(View.GONE);
        this.profileViews.usernameLabel.setText(this.profile.displayName);

        // A null status shows the edit-your-status prompt in its place.
        final String statusLabelDisplay = statusForDialog == null ? getString(R.string.edit_your_status) : statusForDialog;
        this.profileManager.setEmoticonText(this.profileViews.statusLabel, statusLabelDisplay);

        MemeUtils.loadFlag(this.profileViews.countryImage, this.profile.countryCode);
        ((PicassoRequest) AppImageLoader.getInstance(this.profileViews.context)
                .loadAvatar(this.profile.avatarUrl))
                .loadInto(this.profileViews.avatarImage, null);

        // Zero points or a zero rank is shown as empty text rather than "0", while follower and
        // following counts are always shown, including 0.
        final int currentPoints = this.profile.currentPoints;
        final int rank = this.profile.rank;

        this.profileViews.pointsLabel.setText(currentPoints == 0 ? null : MemeUtils.formatNumber(currentPoints));
        this.profileViews.rankLabel.setText(rank == 0 ? null : ListUtils.prefixNumber("#", rank));
        this.profileViews.followersCountLabel.setText(String.valueOf(this.profile.followersCount));
        this.profileViews.followingCountLabel.setText(String.valueOf(this.profile.followingCount));
    }
    /**
     * While an upload is running the avatar is hidden and made unclickable, so no second avatar
     * change can start, and the progress view is shown; the country flag is hidden with it.
     */
    public static void updateLoadingState(MyProfileFragment profileFragment) {
        if (profileFragment.profileViews == null) {
            return;
        }
        if (profileFragment.loading) {
            profileFragment.profileViews.avatarView.setVisibility(View.INVISIBLE);
            profileFragment.profileViews.countryImage.setVisibility(View.INVISIBLE);
            profileFragment.profileViews.avatarView.setClickable(false);
            profileFragment.profileViews.progressAvatar.setVisibility(View.VISIBLE);
        } else {
            profileFragment.profileViews.avatarView.setVisibility(View.VISIBLE);
            profileFragment.profileViews.avatarView.setClickable(true);
            profileFragment.profileViews.countryImage.setVisibility(View.VISIBLE);
            profileFragment.profileViews.progressAvatar.setVisibility(View.GONE);
        }
    }
    @Override
    public void onAdded(SubscriptionUser user) {
        if (this.profile == null) {
            return;
        }
        // The following count is adjusted locally from subscription events instead of being
        // fetched again; events that arrive before the first profile are dropped.
        this.profile.followingCount++;
        bindProfile();
    }

    @Override
    public void onRemoved(SubscriptionUser user) {
        if (this.profile == null) {
            return;
        }
        this.profile.followingCount--;
        bindProfile();
    }

    @Override
    public void onIntentReady(Intent intent) {
        // Started with GALLERY so that onActivityResult sends the result back to the picker.
        startActivityForResult(intent, GALLERY);
    }
    @Override
    public void onImageReady(ImagePicker picker, Intent intent, Uri uri) {
        // The picked image's URI is uploaded as a string path through ProfileLoadTask.
        this.loadUserProfile(uri.toString());
    }
    @Override
    public void onCancelled(ImagePicker picker) {
    }
    @Override
    public void onProfileChanged() {
        // Reloads only while views exist; the next onViewCreated loads the profile again anyway.
        if(profileViews == null) {
            return;
        } else {
            loadProfile();
        }
    }

    /**
     * Maps avatar-upload statuses to messages. The first matching check wins: 9014 gives the
     * too-small text, 9015 and 9008 give the size-exceeded text, so the combined check reaches the
     * format text only for 9011. Other errors, or results that are not ProfileAvatarResponse, fall
     * back to the shared resolver.
     */
    public static final class UploadErrorMessageProvider extends FragmentPresenter {

        public UploadErrorMessageProvider(Activity activity) {
            super(activity);
        }

        @Override
        public String resolveMessage(Context context, ApiError result) {
            if (result instanceof ProfileAvatarResponse) {
                final DefaultResponse r = (ProfileAvatarResponse) result;
                if (r.hasStatus(9014)) {
                    return context.getString(R.string.error_upload_invalid_upload_too_small);
                }
                if (r.hasStatus(9015)) {
                    return context.getString(R.string.upload_image_size_exceeded);
                }
                if (r.hasStatus(9015)) {
                    return context.getString(R.string.upload_image_size_exceeded);
                }
                if (r.hasStatus(9008)) {
                    return context.getString(R.string.upload_image_size_exceeded);
                }
                if (r.hasStatus(9015)
                        || r.hasStatus(9014)
                        || r.hasStatus(9008)
                        || r.hasStatus(9011)) {

                    return context.getString(R.string.error_upload_invalid_upload_format_or_could_not_conver);
                }
            }
            return resolver.resolveErrorMessage(context, result);
        }
    }

    /**
     * Uploads an avatar off the main thread; the field holds the image path given to the
     * constructor, which may be null.
     */
    public class ProfileLoadTask extends BackgroundTask {

        public final String username;

        public ProfileLoadTask(String imagePath) {
            username = imagePath;
        }

        @Override
        public Object doInBackground(Object[] params) {
            final ProfileAvatarResponse response;
            if(username == null) {
                response = ((UserProfileManager) profileRepository).uploadAvatar(null);
                return response;
            } else {
                response = ((UserProfileManager) profileRepository).uploadAvatar(username);
                return response;
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work, so the avatar is locked at once.
            loading = true;
            MyProfileFragment.updateLoadingState(MyProfileFragment.this);
        }

        @Override
        public void onPostExecute(Object o) {

            ProfileAvatarResponse response = (ProfileAvatarResponse)o;
            // Cleared even when the view is gone, so updateLoadingState on a later view shows the
            // normal state.
            loading = false;

            if (profileViews == null) {
                return;
            }
            updateLoadingState(MyProfileFragment.this);
            // Only failures are reported here; after a successful upload this task refreshes
            // nothing itself.
            if (!response.isOk()) {
                profileViews.errorHandler.showError(profileViews.context, response);
            }
        }
    }

    /**
     * Fetches the profile twice in the background, calling fetchUserProfile with false and then
     * with true. The first result is published as progress and the second is returned, so the
     * screen can fill in before the second fetch ends.
     */
    public final class ProfileDataTask extends BackgroundTask {

        @Override
        public Object doInBackground(Object[] params) {
            publishProgress(new UserProfileResponse[]{((UserProfileManager) profileRepository).fetchUserProfile(false)});
            return ((UserProfileManager) profileRepository).fetchUserProfile(true);
        }

        @Override
        public void onPreExecute() {
            // No null check is needed: loadProfile runs only from onViewCreated and from
            // onProfileChanged after its null check, so views exist here.
            profileViews.feedbackView.showLoading();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            UserProfileResponse[] res = (UserProfileResponse[])values;

            if (profileViews == null) {
                return;
            } else if (res.length > 0) {
                UserProfileResponse response = res[0];

                // A failed first fetch is skipped silently; only the second fetch's failure shows
                // an error.
                if (!response.isOk()) {
                   return;
                } else {
                    profile = response.userProfile;
                    bindProfile();

                    final Activity activity = getLifecycleActivity();

                    // The host activity hears about each accepted profile, so one load can notify
                    // it twice.
                    if (activity instanceof MyProfileFragment.OnProfileLoadedListener) {
                        ((MyProfileFragment.OnProfileLoadedListener)activity).onProfileLoaded(profile);
                    }
                }
            }
        }

        @Override
        public void onPostExecute(Object o) {

            UserProfileResponse res = (UserProfileResponse)o;

            if (profileViews == null) {
                return;
            } else if (res.isOk()) {
                profile = res.userProfile;
                bindProfile();
                final Activity activity = getLifecycleActivity();

                if (activity instanceof MyProfileFragment.OnProfileLoadedListener) {
                    ((MyProfileFragment.OnProfileLoadedListener)activity).onProfileLoaded(profile);
                }
            } else {
                // On a failed final fetch the error text goes into the feedback view, with the
                // resolver's Activity used as its context.
                ErrorHandler handler = profileViews.errorHandler;
                profileViews.feedbackView.setMessage(handler.resolveMessage(handler.activity, res));
                profileViews.feedbackView.setAsShowMessage(true);
            }
        }
    }

    /**
     * Implemented by a host activity that wants each profile ProfileDataTask accepts.
     */
    public interface OnProfileLoadedListener {
        void onProfileLoaded(UserProfileData profile);
    }

    /**
     * View holder for the profile screen. statusText and avatarView alias statusLabel and
     * avatarImage, and imagePicker and errorHandler are set by onCreateView after construction.
     */
    public static final class ProfileViews extends ViewInitializer {

        public View contentContainer;

        public TextView statusLabel;
        public TextView usernameLabel;
        public TextView pointsLabel;
        public ImagePickerAction imagePicker;

        public TextView followersCountLabel;
        public TextView rankLabel;
        public TextView followingCountLabel;

        public ImageView avatarImage;
        public ImageView countryImage;

        public View statusText;

        public View avatarView;

        public View progressAvatar;

        public View followersButton;
        public View followingButton;

        public View rankInfoContainer;
        public View followersContainer;

        public BackgroundFeedbackView feedbackView;
        public FragmentPresenter errorHandler;

        public ProfileViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.usernameLabel = (TextView) root.findViewById(R.id.my_profile_label_username);
            this.statusLabel = (TextView) root.findViewById(R.id.my_profile_label_status);
            this.progressAvatar = root.findViewById(R.id.my_profile_progres_avatar);
            this.rankLabel = (TextView) root.findViewById(R.id.my_profile_label_rank);
            this.pointsLabel = (TextView) root.findViewById(R.id.my_profile_label_points);
            this.contentContainer = root.findViewById(R.id.my_profile_container_content);
            this.followersCountLabel = (TextView) root.findViewById(R.id.my_profile_label_followers_count);
            this.followingCountLabel = (TextView) root.findViewById(R.id.my_profile_label_following_count);
            this.statusText = this.statusLabel;
            this.followersButton = root.findViewById(R.id.my_profile_button_followers);
            this.followingButton = root.findViewById(R.id.my_profile_button_following);
            this.rankInfoContainer = root.findViewById(R.id.my_profile_container_rank_info);
            this.feedbackView = (BackgroundFeedbackView) root.findViewById(R.id.my_profile_background_feedback);
            this.avatarImage = (ImageView) root.findViewById(R.id.my_profile_image_avatar);
            this.countryImage = (ImageView) root.findViewById(R.id.my_profile_image_country);
            this.followersContainer = root.findViewById(R.id.my_profile_container_followers_following);
            this.avatarView = this.avatarImage;
        }
    }
}
