/*
 * Shows the comments of one meme, optionally focused on one comment. The ids read from the intent
 * are stored in fields and passed to a retained CommentsFragment. The activity uses ad slot "10",
 * hides the ad while the composer reports the keyboard as open, and slides out toward the bottom
 * when it finishes.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.comments.CommentsFragment;
import app.comments.ui.BaseCommentComposerFragment;
import app.base.ContentActivity;

import com.zalvarex.memedroidpro.R;

public class CommentsActivity extends ContentActivity implements BaseCommentComposerFragment.KeyboardVisibilityListener {

    public static final int DEFAULT_ID = 0;

    public long memeId;
    public long commentId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments);
    }

    @Override
    public Fragment createInitialFragment() {
        memeId = getIntent().getLongExtra("OkIumVmg8Ym_3dG", DEFAULT_ID);
        // Both ids fall back to DEFAULT_ID, 0, when their extra is missing.
        commentId = getIntent().getLongExtra("OkJjmgODlgK3f9", DEFAULT_ID);
        Fragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("cBWOwuBaXJy4tIJHSVew", memeId);
        bundle.putLong("4oFpp13ZtJucRCBj6tQW", commentId);
        fragment.setArguments(bundle);
        // A retained fragment instance is kept across configuration changes such as rotation
        // instead of being recreated.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public String getAdSlotId() {
        return "10";
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so that these animations replace the default ones: the
        // screen below holds still while this one leaves toward the bottom.
        overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        if(keyboardVisible) {
            hideAd();
        } else {
            showAd();
        }
    }
}
