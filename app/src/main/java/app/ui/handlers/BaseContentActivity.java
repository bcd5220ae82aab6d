/*
 * Base activity for content screens. On first creation it runs a ProfileLoadTask on a background
 * executor, which may lead to a warning dialog that sessionTimer limits. It counts back-stack
 * entries carrying one tag and calls onBackStackPushed or onBackStackPopped when that count rises
 * or falls. openComments pushes entries with that same tag. The ad is hidden while the list
 * position or the keyboard reports so. Key events reach the current content fragment before the
 * activity handles them.
 */
package app.ui.handlers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.executor.ExecutorProvider;
import app.ratelimit.PrefsRateLimiter;
import app.core.input.KeyEventListener;
import app.comments.CommentsFragment;
import app.comments.ui.BaseCommentComposerFragment;
import app.core.main.executor.TaskExecutors;
import app.core.main.gallery.ui.pages.GalleryFragment;
import app.dialog.AppContextHolder;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

public abstract class BaseContentActivity extends DrawerActivity implements GalleryFragment.GalleryCallbacks, BaseCommentComposerFragment.KeyboardVisibilityListener {

    public AppContextHolder lifecycleTracker;
    public PrefsRateLimiter sessionTimer;

    /**
     * Hook for subclasses, called after the tagged back-stack count grows.
     */
    public void onBackStackPushed(){

    }

    public void onBackStackPopped(){

    }

    /**
     * Last tagged back-stack count seen by backStackListener, starting at 0.
     */
    public int backStackCount;

    public FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {

        @Override
        public void onBackStackChanged() {
            BaseContentActivity base = BaseContentActivity.this;
            FragmentManager fragmentManager = base.getSupportFragmentManager();

            // The listener recounts from scratch on each change, so several entries popped at once
            // give one call. For example, going from 2 tagged entries to 0 calls onBackStackPopped
            // once.
            int taggedBackStackCount = 0;

            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                if ("OkIkUj97_32AkGl".equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                    taggedBackStackCount++;
                }
            }

            if (base.backStackCount != taggedBackStackCount) {
                if (base.backStackCount < taggedBackStackCount) {
                    base.onBackStackPushed();
                } else {
                    base.onBackStackPopped();
                }
                // The count is stored only when it changed, so untagged back-stack changes call no
                // hook.
                base.backStackCount = taggedBackStackCount;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(32);
        super.onCreate(savedInstanceState);
        // ProfileDialogTask later reaches sessionTimer through the activity held by
        // ProfileLoadTask.
        lifecycleTracker = new AppContextHolder(this);
        // 82800000 ms = 23 hours
        sessionTimer = new PrefsRateLimiter(82800000L, PreferenceManager.getDefaultSharedPreferences(this), "AW_9jkv8sSDKgASDa_45");

        // savedInstanceState is null only on a fresh start, so the status is not fetched again
        // when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            ((ExecutorProvider) TaskExecutors.mainExecutor).backgroundExecutor.execute(new ProfileLoadTask(this));
        }

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Views that are null, detached or whose parent is not a ViewGroup are left as they are.
     */
    public static void removeFromParent(@Nullable View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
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
    public void onAdPositionChanged(boolean onList) {
        // True hides the ad and false shows it again; onKeyboardVisibilityChanged uses the same
        // rule.
        if (onList) {
            hideAd();
        } else {
            showAd();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean shown) {
        if (shown) {
            hideAd();
        } else {
            showAd();
        }
    }


    @Override
    public void openComments(long vote, long postVote) {
        // Both ids go into the fragment arguments under fixed keys, which CommentsFragment reads
        // back.
        Analytics.trackScreen(this, "Comments");
        Fragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cBWOwuBaXJy4tIJHSVew", vote);
        bundle.putLong("4oFpp13ZtJucRCBj6tQW", postVote);
        fragment.setArguments(bundle);
        // The tag passed here is the same string backStackListener counts, so each comments screen
        // added raises the count and fires onBackStackPushed.
        replaceContentFragment(fragment, "OkiKugmKbDgnDAxAd2", true, "OkIkUj97_32AkGl", R.anim.in_animation_to_bottom,  R.anim.out_animation_to_bottom,  R.anim.in_animation_to_top,  R.anim.out_animation_to_top);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Fragments that are not KeyEventListener, or a missing fragment, give a null listener,
        // and the event goes straight to super.
        Fragment activeFragment = findContentFragment();
        KeyEventListener listener = (KeyEventListener) ((activeFragment instanceof KeyEventListener) ? activeFragment : null);

        // A true return from onKeyPreview consumes the event, and the activity's normal dispatch
        // is skipped.
        if(listener != null  && listener.onKeyPreview(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment activeFragment = findContentFragment();
        KeyEventListener listener = (KeyEventListener) ((activeFragment instanceof KeyEventListener) ? activeFragment : null);

        // Same rule as dispatchKeyEvent: the fragment handles the key first and can stop the
        // activity's own handling.
        if(listener != null  && listener.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getAdSlotId() {
        return "2";
    }

    /**
     * With navigation off, the back arrow stands in for the drawer toggle (the older gallery
     * screens turn it off).
     */
    public void setNavigationEnabled(boolean enabled) {
        backButtonEnabled = !enabled;
        updateBackButton();
    }
}
