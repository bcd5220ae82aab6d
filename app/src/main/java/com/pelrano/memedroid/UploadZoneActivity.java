/*
 * Drawer screen that shows the uploads fragment as its initial content, marks the upload zone
 * entry in the drawer and sets themeMode to 2 once the base class has finished creating the
 * screen.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.DrawerActivity;
import app.drawer.DrawerDestination;
import app.myuploads.view.MyUploadsFragment;

import com.zalvarex.memedroidpro.R;

public class UploadZoneActivity extends DrawerActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle(R.string.upload_zone);
		themeMode = 2;
	}

	@Override
	public DrawerDestination getInitialDrawerItem()
	{
		return DrawerDestination.UPLOAD_ZONE;
	}

	@Override
	public Fragment createInitialFragment()
	{
		return new MyUploadsFragment();
	}

}
