/*
 * Shows a screen with no title bar that holds a splash fragment, which is added only on a fresh
 * start so that recreation does not stack a second copy.
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.view.Window;

import app.base.ThemedFragmentActivity;
import app.ui.fragments.SplashFragment;

public class SplashActivity extends ThemedFragmentActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// Window features have to be requested before super.onCreate sets up the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// Show the splash fragment
		if(savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SplashFragment()).commit();
	}

}
