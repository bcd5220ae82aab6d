/*
 * Drives a gallery item's options menu: it shows and hides the menu with a vertical slide and a
 * matching fade of the floating button, and tracks a small state value so repeated calls are
 * ignored. Tapping an action button does not act at once. It stores the action as pending and
 * starts an animated hide, and dispatchPendingAction later runs it on the gallery fragment reached
 * through actionHandler, then clears it. An immediate hide dispatches directly, and the animation
 * listeners receive the controller for the animated path. avatarUrl is loaded only when the menu
 * is shown, and actionHandler must be set before dispatch or the pending work is dropped.
 */
package com.zalvarex.memedroid.gallery.core.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.IntentRouter;
import b.f.m.analytics.AnalyticsEvents;
import app.conversion.result.IntResult;
import app.item.model.Tag;
import app.item.model.TextItem;
import app.gallery.pages.BaseGalleryFragment;
import app.gallery.pages.GalleryAction;
import app.gallery.pages.MenuAnimationListener;
import app.gallery.pages.OpenMenuClickListener;
import app.gallery.pages.OptionsMenuAnimationListener;
import app.gallery.pages.ToggleMenuClickListener;
import app.feed.vote.FeedPresenter;
import app.feed.vote.FeedPresenterImpl;
import app.gallery.model.BaseGalleryItem;
import app.gallery.model.GalleryItem;
import app.ui.report.ReportImageDialog;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.drawer.Navigator;
import app.navigation.ActivityNavigator;
import sync.queue.TooManyIdsException;
import app.ui.listing.RelativeTimeFormatter;
import app.ui.tooltip.TooltipOnLongClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.views.widgets.FlowLayout;

import java.util.HashMap;
import java.util.Map;

public class OptionsMenuController {

    /**
     * DEFAULT_STATE means fully shown; showMenu and hideMenu also compare against the raw values 1
     * and 2, so these numbers must keep their current values.
     */
    static final int DEFAULT_STATE = 1;
    static final int STATE_CLOSING = 2;
    static final int STATE_HIDDEN = 3;
    static final int STATE_OPENING = 4;

    /**
     * At most one of the three pending fields is acted on per dispatch: the gallery action wins
     * over the tag, the tag over the refresh flag, and all three are cleared afterwards.
     */
    @Nullable
    public GalleryAction pendingGalleryAction;
    @Nullable
    public Tag pendingTag;
    public boolean pendingRefresh;
    /**
     * Loaded the next time the menu is shown; loadAvatar nulls it after starting the request, so
     * each URL is fetched once per assignment.
     */
    @Nullable
    public String avatarUrl;

    public final AppImageLoader session;
    public final RelativeTimeFormatter analytics;
    /**
     * Filled in the constructor and used for click listeners, setActionVisible and setEnabled; an
     * action with no entry is ignored by setActionVisible.
     */
    public final Map<GalleryAction, View> buttonsByAction = new HashMap<>();
    public ViewHolder viewHolder;
    /**
     * Starts as shown, so a first showMenu call returns false and does nothing, while a first
     * hideMenu call goes ahead.
     */
    public int state = DEFAULT_STATE;
    public boolean animating;
    /**
     * While false, taps on the uploader profile entry are ignored by ItemClickListener.
     */
    public boolean canViewProfile = true;
    /**
     * Cleared whenever a new item is bound to the menu.
     */
    public boolean ready;
    @Nullable
    public ActionHandler actionHandler;
    /**
     * showMenu and hideMenu cast this to OptionsMenuFloatingActionViewController, so any non-null
     * value must be of that class.
     */
    @Nullable
    public FloatingActionListener floatingAction;
    public OptionsMenuFloatingActionViewController floatingActionController;

    /**
     * Returns false when the menu is already shown or opening. Without animation it shows the root
     * at once and sets the shown state. With animation it sets STATE_OPENING right away and, 30 ms
     * later, slides the content container in from one full height above, over 250 ms, while fading
     * in the floating button over the same time. The animated path leaves state at STATE_OPENING
     * and passes the controller to MenuAnimationListener.
     */
    public boolean showMenu(boolean animate) {
        if (this.state == 1 || this.state == STATE_OPENING) {
            return false;
        }

        if (!animate) {
            this.viewHolder.root.setVisibility(View.VISIBLE);
            this.state = 1;
            // Cancels any animation attached to the root view so it cannot run after the menu has
            // been shown instantly.
            this.viewHolder.root.clearAnimation();
            loadAvatar();
            FloatingActionListener floatingAction = this.floatingAction;
            if (floatingAction != null) {
                OptionsMenuFloatingActionViewController controller =
                        (OptionsMenuFloatingActionViewController) floatingAction;
                // A floating button that is not hideable is left as it is in both branches.
                if (controller.hideable) {
                    controller.root.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The state is set before the delayed post, so a second call during the 30 ms wait
            // returns false instead of posting a second animation.
            this.state = STATE_OPENING;
            // The avatar request starts before the delay, so it overlaps the wait and the slide.
            loadAvatar();

            this.viewHolder.root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.root.setVisibility(View.VISIBLE);

                    // Y moves from -1.0 to 0.0 of the container's own height: a 400 px tall
                    // container starts 400 px above its place and comes to rest there.
                    TranslateAnimation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                    );
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(250);
                    // When the slide ends the view returns to its laid-out position, which is
                    // already the end point of this animation.
                    animation.setFillAfter(false);
                    animation.setAnimationListener(new MenuAnimationListener(OptionsMenuController.this));
                    viewHolder.containerAnimation.startAnimation(animation);

                    FloatingActionListener floatingAction = OptionsMenuController.this.floatingAction;
                    if (floatingAction != null) {
                        long duration = animation.getDuration();
                        OptionsMenuFloatingActionViewController controller =
                                (OptionsMenuFloatingActionViewController) floatingAction;
                        if (controller.hideable) {
                            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                            fadeIn.setDuration(duration);
                            controller.root.startAnimation(fadeIn);
                            // The button is made visible after its fade starts; the animation
                            // draws it from alpha 0 so it does not flash at full opacity.
                            controller.root.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 30);
        }
        return true;
    }

    /**
     * Binds the views, gives each action view a long-press tooltip and a click listener for its
     * action, makes a tap on the root open the menu, and wires the floating button to toggle the
     * menu.
     */
    public OptionsMenuController(View rootView) {
        this.session = AppImageLoader.getInstance(rootView.getContext());
        this.analytics = new RelativeTimeFormatter(rootView.getContext());
        this.viewHolder = new ViewHolder(rootView);
        rootView.getContext();
        attachLongClickTooltip(this.viewHolder.buttonAddFavorite);
        attachLongClickTooltip(this.viewHolder.buttonRemoveFavorite);
        attachLongClickTooltip(this.viewHolder.buttonDownload);
        attachLongClickTooltip(this.viewHolder.buttonReport);
        attachLongClickTooltip(this.viewHolder.buttonShare);
        attachLongClickTooltip(this.viewHolder.containerUserProfile);
        this.buttonsByAction.put(GalleryAction.UPLOADERS_PROFILE, this.viewHolder.containerUserProfile);
        this.buttonsByAction.put(GalleryAction.ADD_FAVORITE, this.viewHolder.buttonAddFavorite);
        this.buttonsByAction.put(GalleryAction.REMOVE_FAVORITE, this.viewHolder.buttonRemoveFavorite);
        this.buttonsByAction.put(GalleryAction.DOWNLOAD, this.viewHolder.buttonDownload);
        this.buttonsByAction.put(GalleryAction.REPORT, this.viewHolder.buttonReport);
        this.buttonsByAction.put(GalleryAction.SHARE, this.viewHolder.buttonShare);

        // Each view gets its own ItemClickListener carrying the action it maps to, so one listener
        // class serves all six buttons.
        for (Map.Entry<GalleryAction, View> entry : this.buttonsByAction.entrySet()) {
            entry.getValue().setOnClickListener(new ItemClickListener(entry.getKey()));
        }

        rootView.setOnClickListener(new OpenMenuClickListener(this));

        floatingActionController = new OptionsMenuFloatingActionViewController(this.viewHolder.floatingActionButton);
        this.floatingAction = this.floatingActionController;
        this.floatingActionController.clickListener = new ToggleMenuClickListener(this);
    }

    /**
     * Uses the view's content description as tooltip text; toString on a missing description
     * throws a NullPointerException, so every view passed here needs a content description.
     */
    public final void attachLongClickTooltip(View button) {
        CharSequence description = button.getContentDescription();
        String text = description.toString();
        TooltipOnLongClickListener listener = new TooltipOnLongClickListener(text);
        button.setOnLongClickListener(listener);
    }

    /**
     * Does nothing when no URL is pending, so showing the menu again does not reload the same
     * avatar.
     */
    public final void loadAvatar() {
        String url = this.avatarUrl;
        if (url != null) {
            ImageRequest request = this.session.loadAvatar(url);
            ((PicassoRequest) request).loadInto(this.viewHolder.imageAvatar, null);
            this.avatarUrl = null;
        }
    }

    /**
     * Returns false when the menu is already hidden or closing. Without animation it hides the
     * root at once, sets STATE_HIDDEN and dispatches the pending action immediately. With
     * animation it sets the closing state and slides the container up by its own height (0.0 to
     * -1.0) over 250 ms while fading the floating button out. That path changes no visibility and
     * dispatches nothing itself; it passes the controller to OptionsMenuAnimationListener.
     */
    public boolean hideMenu(boolean animate) {
        if (this.state == STATE_HIDDEN || this.state == 2) {
            return false;
        }

        if (!animate) {
            this.viewHolder.root.clearAnimation();
            this.viewHolder.root.setVisibility(View.GONE);
            this.state = STATE_HIDDEN;
            // Dispatch runs only after state is STATE_HIDDEN, so handler code that calls showMenu
            // sees the menu as hidden and can open it.
            dispatchPendingAction();
            FloatingActionListener floatingAction = this.floatingAction;
            if (floatingAction != null) {
                OptionsMenuFloatingActionViewController controller =
                        (OptionsMenuFloatingActionViewController) floatingAction;
                if (controller.hideable) {
                    // In the instant path the floating button is removed from layout along with
                    // the menu.
                    controller.root.setVisibility(View.GONE);
                }
            }
        } else {
            this.state = 2;
            TranslateAnimation animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f
            );
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(250);
            animation.setFillAfter(false);
            animation.setAnimationListener(new OptionsMenuAnimationListener(this));
            this.viewHolder.containerAnimation.startAnimation(animation);
            FloatingActionListener floatingAction = this.floatingAction;
            if (floatingAction != null) {
                long duration = animation.getDuration();
                OptionsMenuFloatingActionViewController controller =
                        (OptionsMenuFloatingActionViewController) floatingAction;
                if (controller.hideable) {
                    // Only the fade starts here; the button's visibility is not changed in this
                    // branch.
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setDuration(duration);
                    controller.root.startAnimation(fadeOut);
                }
            }
        }
        return true;
    }

    /**
     * Runs whichever pending item is set, checked in the order gallery action, tag, refresh flag,
     * and then clears all three so nothing runs twice. Every branch needs actionHandler. Without
     * it the clearing at the end still runs, so the pending item is discarded. The handler is cast
     * to BaseGalleryFragment.GalleryCallbacks, and its fragment and that fragment's
     * FeedPresenterImpl do the work.
     */
    public final void dispatchPendingAction() {
        GalleryAction action = this.pendingGalleryAction;
        if (action != null) {
            ActionHandler handler = this.actionHandler;
            if (handler != null) {
                BaseGalleryFragment fragment = ((BaseGalleryFragment.GalleryCallbacks) handler).fragment;
                // Branches follow the declaration order of GalleryAction.
                switch (action.ordinal()) {
                    // Ordinals: 0 adds a favorite, 1 removes one, 2 opens the uploader's profile,
                    // 3 downloads, 4 reports, 5 shares. Reordering GalleryAction reassigns these.
                    case 0: {
                        // Adding a favorite needs a current item and cache.isAllowed(); when that
                        // check fails, the login prompt is shown instead.
                        GalleryItem item = fragment.getCurrentItem();
                        if (item != null) {
                            FeedPresenterImpl presenter = (FeedPresenterImpl) fragment.presenter;
                            if (presenter.cache.isAllowed()) {
                                try {
                                    // A TooManyIdsException here means the favorite limit is
                                    // reached; the catch shows the limit message in place of the
                                    // confirmation.
                                    presenter.postSource.needsFetch(item.getId());
                                    BaseGalleryFragment.GalleryViewHolder galleryViewHolder =
                                            ((BaseGalleryFragment) presenter.view).galleryViewHolder;
                                    // The view holder can be null, and then the confirmation is
                                    // skipped without error.
                                    if (galleryViewHolder != null) {
                                        galleryViewHolder.messageBar.showResource(R.string.favorites_message_added_confirmation);
                                    }
                                } catch (TooManyIdsException e) {
                                    e.printStackTrace();
                                    BaseGalleryFragment.GalleryViewHolder galleryViewHolder =
                                            ((BaseGalleryFragment) presenter.view).galleryViewHolder;
                                    if (galleryViewHolder != null) {
                                        galleryViewHolder.messageBar.showResource(R.string.favorites_max_favs_limit_reached_message);
                                    }
                                }
                            } else {
                                ((BaseGalleryFragment) presenter.view).showLoginRequired();
                            }
                        }
                        break;
                    }
                    case 1: {
                        GalleryItem item = fragment.getCurrentItem();
                        if (item != null) {
                            FeedPresenterImpl presenter = (FeedPresenterImpl) fragment.presenter;
                            // Removing a favorite has the same login check, but no limit case.
                            if (presenter.cache.isAllowed()) {
                                presenter.postSource.queueItem(item.getId());
                                BaseGalleryFragment.GalleryViewHolder galleryViewHolder =
                                        ((BaseGalleryFragment) presenter.view).galleryViewHolder;
                                if (galleryViewHolder != null) {
                                    galleryViewHolder.messageBar.showResource(R.string.favorites_message_removed_confirmation);
                                }
                            } else {
                                ((BaseGalleryFragment) presenter.view).showLoginRequired();
                            }
                        }
                        break;
                    }
                    case 2: {
                        GalleryItem item = fragment.getCurrentItem();
                        if (item != null) {
                            FeedPresenterImpl presenter = (FeedPresenterImpl) fragment.presenter;
                            // An item with no author opens nothing. Otherwise the author is cast
                            // to BaseGalleryItem.Author to read the name, and the profile opens
                            // through IntentRouter's navigator in the fragment's activity.
                            GalleryItem.AuthorInfo uploader = item.getAuthor();
                            if (uploader != null) {
                                FeedPresenter.FeedView view = presenter.view;
                                String username = ((BaseGalleryItem.Author) uploader).name;
                                Fragment viewFragment = (BaseGalleryFragment) view;
                                ActivityNavigator navigator = IntentRouter.navigator;
                                FragmentActivity activity = viewFragment.getActivity();
                                ((ActivityNavigator) navigator).openUserProfile(activity, username, null);
                            }
                        }
                        break;
                    }
                    case 3:
                        // Download and share need no current-item check here; the fragment methods
                        // are called directly.
                        fragment.downloadCurrentItem(true);
                        break;
                    case 4: {
                        GalleryItem item = fragment.getCurrentItem();
                        if (item != null) {
                            FeedPresenterImpl presenter = (FeedPresenterImpl) fragment.presenter;
                            if (presenter.cache.isAllowed()) {
                                Fragment viewFragment = (BaseGalleryFragment) presenter.view;
                                // Looking up the dialog by its tag keeps a second report dialog
                                // from opening while one is already shown.
                                if (viewFragment.getFragmentManager().findFragmentByTag("OklIKIj89j6G56g56") == null) {
                                    long id = item.getId();
                                    ReportImageDialog dialog = new ReportImageDialog();
                                    Bundle arguments = new Bundle();
                                    arguments.putLong("IkYnhnIK9/3_:gs", id);
                                    dialog.setArguments(arguments);
                                    dialog.show(viewFragment.getFragmentManager(), "OklIKIj89j6G56g56");
                                }
                                // Analytics count a TextItem as type 2 and any other item as type
                                // 1; the event is logged even when the dialog was already open.
                                int itemType = item instanceof TextItem ? 2 : 1;
                                AnalyticsEvents tracker = presenter.eventBus;
                                IntResult event = new IntResult();
                                item.getId();
                                event.value = itemType;
                                tracker.logReportContent(event);
                            } else {
                                ((BaseGalleryFragment) presenter.view).showLoginRequired();
                            }
                        }
                        break;
                    }
                    case 5:
                        fragment.shareCurrentItem();
                        break;
                    default:
                        // Ordinals with no case above go to onOtherAction on both the fragment and
                        // its presenter.
                        fragment.onOtherAction();
                        ((FeedPresenterImpl) fragment.presenter).onOtherAction();
                        break;
                }
            }
        } else {
            // Reached only when no gallery action is pending.
            Tag tag = this.pendingTag;
            if (tag != null) {
                ActionHandler handler = this.actionHandler;
                if (handler != null) {
                    FeedPresenter.FeedView view =
                            ((FeedPresenterImpl) ((BaseGalleryFragment.GalleryCallbacks) handler).fragment.presenter).view;
                    String tagName = tag.getName();
                    Activity activity = ((BaseGalleryFragment) view).getActivity();
                    Intent intent = new Intent(activity, ByTagGalleryActivity.class);
                    intent.putExtra("btga_Ki_f-PlgAd2TsaA_f4", tagName);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if a tag gallery activity is already in the
                    // task, the activities above it are closed instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                }
            } else if (this.pendingRefresh) {
                ActionHandler handler = this.actionHandler;
                if (handler != null) {
                    ((BaseGalleryFragment.GalleryCallbacks) handler).fragment.refresh();
                }
            }
        }

        // Cleared even when nothing ran because no handler was set.
        this.pendingGalleryAction = null;
        this.pendingTag = null;
        this.pendingRefresh = false;
    }

    /**
     * Shows or hides the content and the title spacer together, using GONE so they take no space.
     * The container's current visibility is the reference, so the spacer changes only when the
     * container does.
     */
    public final void setContentVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visibility != this.viewHolder.containerContent.getVisibility()) {
            this.viewHolder.containerContent.setVisibility(visibility);
            this.viewHolder.spacerMemeTitle.setVisibility(visibility);
        }
    }

    /**
     * Hidden buttons use INVISIBLE, not GONE, so they keep their slot and the other buttons do not
     * shift; clickability follows visibility.
     */
    public void setActionVisible(GalleryAction action, boolean visible) {
        View view = this.buttonsByAction.get(action);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            view.setClickable(visible);
        }
    }

    /**
     * Enables or disables every action button of the menu.
     */
    public void setEnabled(boolean enabled) {
        for (View view : this.buttonsByAction.values()) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Stores its action as pending and starts the animated hide; the action runs later from
     * dispatchPendingAction. If the menu is already hidden or closing, hideMenu returns false, and
     * the action stays pending until the next dispatch.
     */
    public final class ItemClickListener implements View.OnClickListener {

        public final GalleryAction action;

        public ItemClickListener(GalleryAction action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (action != GalleryAction.UPLOADERS_PROFILE || canViewProfile) {
                pendingGalleryAction = this.action;
                hideMenu(true);
            }
        }
    }

    /**
     * Holds the menu's views, bound by ButterKnife from the root view; root is stored by hand
     * because it is the view being bound, not a child found by id.
     */
    public static class ViewHolder {

        @BindView(R.id.gallery_options_menu_spacer_meme_title)
        public View spacerMemeTitle;
        @BindView(R.id.gallery_options_menu_image_author_avatar)
        public ImageView imageAvatar;
        @BindView(R.id.gallery_options_menu_label_author_username)
        public TextView labelAuthorUsername;
        @BindView(R.id.gallery_options_menu_label_date)
        public TextView labelDate;
        @BindView(R.id.gallery_options_menu_container_user_profile)
        public View containerUserProfile;
        @BindView(R.id.gallery_options_menu_button_add_favorite)
        public View buttonAddFavorite;
        @BindView(R.id.gallery_options_menu_button_remove_favorite)
        public View buttonRemoveFavorite;
        @BindView(R.id.gallery_options_menu_button_download)
        public View buttonDownload;
        @BindView(R.id.gallery_options_menu_button_report)
        public View buttonReport;
        @BindView(R.id.gallery_options_menu_button_share)
        public View buttonShare;
        @BindView(R.id.gallery_options_menu_button_floating_action)
        public View floatingActionButton;
        @BindView(R.id.gallery_options_menu_container_content)
        public View containerContent;
        @BindView(R.id.gallery_options_menu_animation_view)
        public View containerAnimation;
        @BindView(R.id.gallery_options_menu_container_tags)
        public FlowLayout containerTags;
        @BindView(R.id.gallery_options_menu_scroll_tags)
        public ScrollView scrollTags;
        public View root;

        public ViewHolder(View rootView) {
            this.root = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Has no members; dispatchPendingAction casts any handler to
     * BaseGalleryFragment.GalleryCallbacks, so only that implementation works here.
     */
    public interface ActionHandler {
    }

    /**
     * Has no members; the menu casts any value to OptionsMenuFloatingActionViewController.
     */
    public interface FloatingActionListener {
    }
}
