/*
 * Presents a sign-in or password-recovery fragment over a dimmed, transparent window. The int mode
 * extra picks the fragment: 1 gives the login fragment, and 2 gives a PasswordRecoveryHostFragment
 * fed the string extra. Any other mode, or mode 2 without the string, finishes at once. The
 * fragment closes the activity through the LoginCallback onResult.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.account.auth.FacebookLoginFragment;
import app.account.auth.LoginCallback;
import app.account.auth.PasswordRecoveryHostFragment;
import app.base.ThemedFragmentActivity;
import app.util.ListUtils;

public class OAuthLoginRegisterActivity extends ThemedFragmentActivity implements LoginCallback
{
	public static final int DEFAULT_VALUE = 0;

	public int mode;
	public String extraString;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		themeMode = 3;
		mode = getIntent().getIntExtra("IOkiMgoklhmCkADgHaxKKt", DEFAULT_VALUE);
		extraString = getIntent().getStringExtra("KiUYh8IgDgAdjA3cadD");
		// The tag check skips setup after recreation, when the fragment manager has already
		// restored the fragment.
		if (getSupportFragmentManager().findFragmentByTag("Ol=97NyUjgUnGbAk") == null) {
			Fragment fragment = null;
			switch (mode) {
				case 1:
					fragment = new FacebookLoginFragment();
					break;
				case 2:
					// Recovery cannot proceed without the string, so the activity closes before
					// committing anything.
					if (extraString == null) {
						finish();
						return;
					}
					Bundle arguments = ListUtils.bundleOf("KoDfk1fDgHxAd", extraString);
					fragment = new PasswordRecoveryHostFragment();
					fragment.setArguments(arguments);
					break;
			}
			// Reached for any mode other than 1 or 2, including the default 0 when the extra is
			// absent.
			if (fragment == null) {
				finish();
				return;
			}
			getSupportFragmentManager()
					.beginTransaction()
					.replace(android.R.id.content, fragment, "Ol=97NyUjgUnGbAk")
					.commit();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Reapplied on each start: a 0.9 dim behind the window and a transparent background, so
		// the activity underneath shows darkened around the fragment.
		params.dimAmount = 0.9F;
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(params);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onResult()
	{
		finish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
	}
}
