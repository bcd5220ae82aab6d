/*
 * Shows the signed-in user's name, status text, avatar and a blurred copy of the avatar as a
 * background in the app drawer, or a logged-out panel when the session is not loaded.
 * updateAccountInfo picks the panel and, when there is no cached profile, the cached profile is
 * for another username, or the default-avatar flag is set, starts AccountLoadTask. That task
 * passes each profile response it gets to bindAccountInfo or to showDefaultAvatar. While attached
 * to a window, the view listens to profile changes and to account events of type 1400, and both
 * lead back to updateAccountInfo. Detaching removes both registrations.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.AccountService;
import app.account.UserSession;
import app.core.common.task.BackgroundTask;
import app.emoticon.store.MemeticonRenderer;
import app.event.EventData;
import app.event.EventListener;
import app.executor.ExecutorProvider;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;
import app.list.DesaturateBlurTransformation;
import app.list.UserProfileData;
import app.list.UserProfileManager;
import app.list.UserProfileObserver;
import app.list.UserProfileResponse;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.ui.ViewInitializer;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import java.lang.ref.WeakReference;

@SuppressWarnings("NullableProblems")
public class DrawerMyAccountInfo extends FrameLayout implements EventListener, UserProfileObserver.ProfileChangeListener {

    public View inflatedView;
    public AccountViewHolder views;
    /**
     * The last profile delivered by AccountLoadTask. updateAccountInfo reuses it without reloading
     * only while its displayName matches the session username, ignoring case.
     */
    public UserProfileData currentUser;
    public MemeticonRenderer textFormatter;
    public AppImageLoader imageLoader;
    /**
     * Set when the avatar shows the default error image or a profile change is signalled. While it
     * is true, updateAccountInfo reloads even if currentUser matches; bindAccountInfo clears it.
     */
    public boolean useDefaultAvatar;

    public DrawerMyAccountInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public DrawerMyAccountInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.initViews();
    }

    private AccountService getAccountController() {
        return AccountService.Provider.getInstance(this.getContext());
    }

    public final void initViews() {
        this.textFormatter = ((App) this.getContext().getApplicationContext()).appComponent.memeticonRenderer();
        // Inflated with attachToRoot false and then added by hand, so inflatedView holds the
        // layout's own root view rather than this FrameLayout.
        this.inflatedView = LayoutInflater.from(this.getContext()).inflate(R.layout.app_drawer_my_account, this, false);
        this.addView(this.inflatedView);
        // The holder is built after addView, so the inflated children are already under this view
        // when their ids are looked up.
        this.views = new AccountViewHolder(this);
        this.imageLoader = AppImageLoader.getInstance(this.getContext());
    }

    public final void updateAccountInfo() {
        UserSession session = (UserSession) this.getAccountController().getSession();
        if (session.isLoaded()) {
            this.views.loggedInContainer.setVisibility(View.VISIBLE);
            this.views.loggedOutContainer.setVisibility(View.GONE);
            String username = session.getUsername();
            this.views.usernameLabel.setText(username);
            // Example: session user "Bob" and cached displayName "bob" count as the same profile.
            // A null username or a missing cached profile never does, so a load is started.
            boolean isSameUserProfile = this.currentUser != null && username != null && username.equalsIgnoreCase(this.currentUser.displayName);
            if (this.useDefaultAvatar || !isSameUserProfile) {
                // Clears the old status and shows the loading placeholder, so the previous data is
                // not left on screen while the task runs.
                this.views.statusLabel.setText(null);
                ((PicassoRequest) this.imageLoader.loadResource(R.drawable.placeholder_image_loading)).loadInto(this.views.avatarImage, null);
                TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
                // The task keeps only a weak reference to this view, so a view dropped before the
                // load ends is not held, and its results are discarded.
                new AccountLoadTask(this).executeOnExecutor(((ExecutorProvider) taskExecutor).primaryExecutor, new Void[0]);
            } else {
                this.bindAccountInfo(this.currentUser);
            }
        } else {
            this.views.loggedInContainer.setVisibility(View.GONE);
            this.views.loggedOutContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the application context rather than the view's, plus a weak reference to the view, so
     * a running task does not keep the drawer alive.
     */
    public static final class AccountLoadTask extends BackgroundTask<Void, UserProfileResponse, UserProfileResponse> {

        public final WeakReference<DrawerMyAccountInfo> infoRef;
        public final Context appContext;

        public AccountLoadTask(DrawerMyAccountInfo info) {
            this.appContext = info.getContext().getApplicationContext();
            this.infoRef = new WeakReference<>(info);
        }

        // Publishes the cached profile first, then returns the refreshed one
        @Override public UserProfileResponse doInBackground(Void... params) {
            UserProfileManager upm = (UserProfileManager) r.r(this.appContext);
            UserProfileResponse resp = upm.fetchUserProfile(false);
            // A failed first fetch is not published. The second fetch still runs, and its result,
            // ok or not, goes to onPostExecute.
            if (resp.isOk()) {
                this.publishProgress(resp);
            }
            resp = upm.fetchUserProfile(true);
            return resp;
        }

        @Override public void onProgressUpdate(UserProfileResponse... result) {
            DrawerMyAccountInfo info = this.infoRef.get();
            if (info != null) {
                UserProfileResponse resp = result[0];
                // An ok response replaces currentUser and binds it. A failed one shows the default
                // error avatar and sets useDefaultAvatar, so the next updateAccountInfo loads
                // again.
                if (resp.isOk()) {
                    info.currentUser = resp.userProfile;
                    SystemClock.elapsedRealtime();
                    info.bindAccountInfo(info.currentUser);
                } else {
                    info.showDefaultAvatar();
                }
            }
        }

        @Override public void onPostExecute(UserProfileResponse result) {
            // The final result takes the same path as the interim one. A failed refresh after a
            // good cached profile therefore keeps the bound name, status and background but swaps
            // in the default avatar.
            this.onProgressUpdate(result);
        }
    }

    public static final class AccountViewHolder extends ViewInitializer {

        public View loggedInContainer;
        public View loggedOutContainer;
        public ImageView avatarImage;
        public ImageView loggedBackground;
        public TextView usernameLabel;
        public TextView statusLabel;

        public AccountViewHolder(View v) {
            super(v);
        }

        /**
         * Looks up the logged-in and logged-out panels and the widgets that updateAccountInfo and
         * bindAccountInfo fill.
         */
        @Override public void initView(View container) {
            this.loggedInContainer = container.findViewById(R.id.app_drawer_container_account_info_logged);
            this.loggedOutContainer = container.findViewById(R.id.app_drawer_container_account_info_not_logged);
            this.avatarImage = (ImageView) container.findViewById(R.id.app_drawer_image_user_avatar);
            this.loggedBackground = (ImageView) container.findViewById(R.id.app_drawer_image_content_logged_background);
            this.usernameLabel = (TextView) container.findViewById(R.id.app_drawer_label_username);
            this.statusLabel = (TextView) container.findViewById(R.id.app_drawer_label_status);
        }
    }

    /**
     * Binds only when the profile belongs to the current session. A different displayName,
     * compared ignoring case, returns without touching any view, so a late result for an account
     * that has since changed is dropped. A null session username does not block binding.
     */
    public final void bindAccountInfo(final UserProfileData userProfile) {
        UserSession session = (UserSession) this.getAccountController().getSession();
        String username = session.getUsername();
        if (username != null && !username.equalsIgnoreCase(userProfile.displayName)) {
            return;
        }
        this.useDefaultAvatar = false;
        String statusToDisplay = userProfile.statusText;
        // A null or empty status hides the label; otherwise the renderer sets the label's text
        // from the status string.
        if (statusToDisplay != null && !statusToDisplay.isEmpty()) {
            this.views.statusLabel.setVisibility(View.VISIBLE);
            this.textFormatter.setEmoticonText(this.views.statusLabel, statusToDisplay);
        } else {
            this.views.statusLabel.setVisibility(View.GONE);
        }
        ImageRequest avatarRequest = this.imageLoader.loadAvatar(userProfile.getAvatarThumbnailUrl());
        ((PicassoRequest) avatarRequest).loadInto(this.views.avatarImage, null);
        // The same thumbnail URL is loaded a second time for the background. It has no
        // placeholders, so a failed load leaves that image empty, and the added transformation
        // desaturates and blurs it.
        ImageRequestBase backgroundRequest = (ImageRequestBase) this.imageLoader.load(userProfile.getAvatarThumbnailUrl());
        backgroundRequest.setErrorPlaceholder(null);
        backgroundRequest.setLoadingPlaceholder(null);
        backgroundRequest.transformations.add(new DesaturateBlurTransformation(this.getContext()));
        ((PicassoRequest) backgroundRequest).loadInto(this.views.loggedBackground, null);
    }

    public final void showDefaultAvatar() {
        this.useDefaultAvatar = true;
        ((PicassoRequest) this.imageLoader.loadResource(R.drawable.default_error_avatar)).loadInto(this.views.avatarImage, null);
    }

    @Override public void onProfileChanged() {
        // Setting the flag makes updateAccountInfo reload even when the cached displayName still
        // matches the session user.
        this.useDefaultAvatar = true;
        this.updateAccountInfo();
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserProfileManager profileManager = (UserProfileManager) r.r(this.getContext());
        // The observers collection belongs to the profile manager, so both adding and removing
        // lock on it.
        synchronized (profileManager.observers) {
            profileManager.observers.add(this);
        }
        // 1400: account change event
        this.getAccountController().register(this, 1400);
        this.updateAccountInfo();
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserProfileManager profileManager = (UserProfileManager) r.r(this.getContext());
        synchronized (profileManager.observers) {
            profileManager.observers.remove(this);
        }
        // Undoes the register call made in onAttachedToWindow, so a detached view receives no
        // account events.
        this.getAccountController().unregisterAll(this);
    }

    @Override public void onEvent(EventData eventData) {
        // Only type 1400 is handled; other event types reaching this listener are ignored.
        if (eventData.type == 1400) {
            this.updateAccountInfo();
        }
    }
}
