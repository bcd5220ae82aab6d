/*
 * Edits an existing comment. The comment is read from the intent and serialized to JSON with Gson
 * for the EditCommentFragment's arguments. The outcome goes back to the caller as an activity
 * result.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.comment.model.Comment;
import app.comments.ui.CreateCommentFragment;
import app.comments.ui.EditCommentFragment;
import app.ui.handlers.ProfileActivityBase;

import com.google.gson.Gson;
import com.zalvarex.memedroidpro.R;

public class EditCommentActivity extends ProfileActivityBase implements CreateCommentFragment.PreviewListener {

    public static final int DEFAULT_ID = 0;

    public Comment comment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is read before super.onCreate, so the field is set if the base class builds the
        // initial fragment inside its own onCreate.
        comment = profileFromIntent(getIntent());
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_comment);
    }

    @Override
    public Fragment createInitialFragment() {
        Comment comment = this.comment;
        Fragment fragment = new EditCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IkH7jMigJ3nsd", new Gson().toJson(comment));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onReplyRequested(Comment comment) {
        Intent intent = new Intent();
        // The comment handed back by the fragment is returned as JSON with RESULT_OK, and the
        // activity closes.
        intent.putExtra("IOkiKUjUIKfiJgiuJgSdc", profileToJson(comment));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPreviewClosed() {
        // Closing the preview ends the screen with RESULT_CANCELED and no data.
        setResult(RESULT_CANCELED);
        finish();
    }
}
