/*
 * Drawer screen whose initial content is the store fragment; it marks the store entry in the
 * drawer and sets its title from the store string.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.DrawerActivity;
import app.store.redeem.StoreFragment;
import app.drawer.DrawerDestination;

import com.zalvarex.memedroidpro.R;

public class StoreActivity extends DrawerActivity
{

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle(R.string.store);
	}

	@Override
	public DrawerDestination getInitialDrawerItem()
	{
		return DrawerDestination.STORE;
	}

	@Override
	public Fragment createInitialFragment()
	{
		return new StoreFragment();
	}

}
