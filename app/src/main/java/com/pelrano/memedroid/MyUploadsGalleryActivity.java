/*
 * Opens a ProfileFragment configured from the launching intent. An int position, a profile string
 * and a long id are read from extras and copied under new keys into the fragment's arguments. The
 * activity enables its back button and selects no drawer item.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.drawer.DrawerDestination;
import app.profile.ui.ProfileFragment;
import app.ui.handlers.BaseContentActivity;

import com.zalvarex.memedroidpro.R;

public class MyUploadsGalleryActivity extends BaseContentActivity
{
	public static final int DEFAULT_VALUE = 0;

	@Override
	public Fragment createInitialFragment()
	{
		Intent initialIntent = getIntent();
		// Missing extras fall back to 0 for the int and the long and to null for the string, and
		// are passed on unchanged.
		int drawerInitialPosition = initialIntent.getIntExtra("mugf_OkjuJ8DkfD2s_Lkd2", DEFAULT_VALUE);
		String profile = initialIntent.getStringExtra("mugf_(ujY5TrdDfsQwa");
		long initialId = initialIntent.getLongExtra("mugf_POkJujhIkOk2_DsAw1", DEFAULT_VALUE);

		Fragment fragment = new ProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("mugf_UjIki82F72jfXs", drawerInitialPosition);
		bundle.putString("mugf_IkIKo9KDgIg3SfA_", profile);
		bundle.putLong("mugf_ikIkujY67sfCvFge_2FsA", initialId);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		backButtonEnabled = true;
		updateBackButton();

		setTitle(R.string.my_uploads);
	}

	@Override
	public DrawerDestination getInitialDrawerItem()
	{
		return null;
	}
}
