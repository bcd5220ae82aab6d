/*
 * Hosts the upload flow: an upload fragment built from the intent's data fills the content area,
 * and a success dialog appears when the fragment reports that it has finished. launch reuses a
 * caller's intent when one is given, retargets it at this activity and adds
 * FLAG_ACTIVITY_CLEAR_TOP. onNewIntent rebuilds the fragment from any new intent delivered to a
 * running instance. Context-menu picks are forwarded to the content fragment when it handles them,
 * and finish plays a slide-down exit animation.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.ContentActivity;
import app.dialog2.ContextMenuDialog;
import app.send.ui.UploadFragment;
import app.send.ui.UploadSuccessDialog;
import upload.media.UploadIntentData;

import com.zalvarex.memedroidpro.R;

public class UploadActivity extends ContentActivity implements UploadFragment.UploadFinishListener, UploadSuccessDialog.UploadSuccessListener, ContextMenuDialog.ContextMenuListener
{

	public static void launch(final Activity from, @Nullable final Intent intent)
	{
		Intent startIntent;
		if(intent == null) {
			startIntent = new Intent(from, UploadActivity.class);
		} else {
			// The caller's intent is changed in place, so its extras and data carry over into the
			// upload screen.
			startIntent = intent;
			startIntent.setClass(from, UploadActivity.class);
		}
		startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(startIntent);
		from.overridePendingTransition(R.anim.in_animation_to_top, R.anim.out_animation_to_top);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.upload);
	}

	@Override
	public void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the intent just received.
		setIntent(intent);

		UploadFragment fragment;
		synchronized (this) {
			fragment = UploadFragment.newInstance(this, UploadIntentData.fromIntent(intent));
		}

		showFragmentWithTag(fragment, "OkiKugmKbDgnDAxAd2", false);
	}

	@Override public Fragment createInitialFragment()
	{
		Intent intent = getIntent();

		UploadFragment fragment;
		synchronized (this) {
			fragment = UploadFragment.newInstance(this, UploadIntentData.fromIntent(intent));
		}
		return fragment;
	}

	public void requestWindowFeatures()
	{
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	}

	@Override public void onUploadFinished()
	{
		// The tag check stops a second success dialog from being added while one is already in the
		// fragment manager.
		if(getSupportFragmentManager().findFragmentByTag("OkiKUmgIMiKMFL9gX__2") == null)
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Bundle arguments = new Bundle();
			// The title and message are passed as string resource ids, not text.
			arguments.putInt("title", R.string.upload_successful_title);
			arguments.putInt("message", R.string.upload_successful_message);
			arguments.putInt("view", 0);
			Fragment dialog = new UploadSuccessDialog();
			dialog.setArguments(arguments);
			transaction.add(dialog, "OkiKUmgIMiKMFL9gX__2").commit();
		}
	}

	@Override
	public void onBack()
	{
		// Reports RESULT_OK to the caller on back.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs after super.finish so the downward exit animation replaces the default transition.
		overridePendingTransition(R.anim.in_animation_to_bottom, R.anim.out_animation_to_bottom);
	}

	@Override
	public void onSendAnother()
	{
		// Starts a fresh upload from an empty intent, which goes through launch and gets the
		// clear-top flag.
		launch(this, null);
	}

	@Override
	public void onContextItemSelected(final ContextMenuDialog dialog, final String[] allMenuOptions, final int optionSelected)
	{
		Fragment content = findContentFragment();
		if(content == null)
			return;

		// A content fragment that does not implement the listener ignores the pick.
		if(content instanceof ContextMenuDialog.ContextMenuListener) {
			((ContextMenuDialog.ContextMenuListener)content).onContextItemSelected(dialog, allMenuOptions, optionSelected);
		}
	}
}
