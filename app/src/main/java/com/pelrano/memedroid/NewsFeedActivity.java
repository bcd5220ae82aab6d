/*
 * Shows a NewsFeedFragment as its only content, titled with the notifications string and using ad
 * slot "6", with a custom exit animation.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.newsfeed.NewsFeedFragment;
import app.base.ContentActivity;

import com.zalvarex.memedroidpro.R;

public class NewsFeedActivity extends ContentActivity
{
	public static final int DEFAULT_VALUE = 0;

	@Override
	public Fragment createInitialFragment()
	{
		Fragment fragment = new NewsFeedFragment();
		return fragment;
	}

	@Override
	public void finish()
	{
		super.finish();
		// Called after super.finish so that the screen below holds while this one slides out
		// toward the bottom.
		overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_notifications);
	}


	@Override
	public String getAdSlotId()
	{
		return "6";
	}
}
