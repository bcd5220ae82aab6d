/*
 * Hosts a CreateCommentDialogFragment for replying to a comment and reports the outcome as an
 * activity result. The comment is read from the launching intent and passed to the fragment as
 * JSON. A reply request returns RESULT_OK with the comment serialized in an extra, and closing the
 * preview returns RESULT_CANCELED.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.comments.ui.CreateCommentDialogFragment;
import app.comments.ui.CreateCommentFragment;
import app.comment.model.Comment;
import app.ui.handlers.ProfileActivityBase;

import com.google.gson.Gson;
import com.zalvarex.memedroidpro.R;

public class ReplyCommentActivity extends ProfileActivityBase implements CreateCommentFragment.PreviewListener
{
	public static final int DEFAULT_VALUE = 0;
	public Comment comment;

	@Override
	public Fragment createInitialFragment()
	{
		Comment value = comment;
		Fragment fragment = new CreateCommentDialogFragment();
		Bundle arguments = new Bundle();
		// Gson serializes the whole comment into one string argument so the fragment can rebuild
		// it from its arguments.
		arguments.putString("IkH7jMigJ3nsd", new Gson().toJson(value));
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onReplyRequested(Comment comment)
	{
		Intent intent = new Intent();
		intent.putExtra("IOkiKUjUIKfiJgiuJgSdc", ProfileActivityBase.profileToJson(comment));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so that comment is already available if the base class calls
		// createInitialFragment while creating the activity.
		comment = ProfileActivityBase.profileFromIntent(getIntent());
		super.onCreate(savedInstanceState);
		setTitle(R.string.reply);
	}

	@Override
	public void onPreviewClosed()
	{
		setResult(RESULT_CANCELED);
		finish();
	}
}
