/*
 * Shows an offline store fragment as the screen's content, titles the screen for managing the
 * offline store, and forwards context menu choices from the dialog to that content fragment when
 * it listens for them.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.offlinestore.dialogs.OfflineStoreFragment;
import app.dialog2.ContextMenuDialog;
import app.base.ContentActivity;

import com.zalvarex.memedroidpro.R;

public class OfflineStoreManageActivity extends ContentActivity implements ContextMenuDialog.ContextMenuListener
{

	@Override
	public Fragment createInitialFragment()
	{
		// Each call builds a fresh fragment with no arguments bundle, so nothing from the launch
		// intent reaches it.
		return new OfflineStoreFragment();
	}

	@Override
	public void onContextItemSelected(ContextMenuDialog dialog, String[] items, int itemIndex)
	{
		// Passes the choice on only if the content fragment listens. Otherwise the choice is
		// dropped.
		Fragment content = findContentFragment();
		if (content instanceof ContextMenuDialog.ContextMenuListener)
			((ContextMenuDialog.ContextMenuListener)content).onContextItemSelected(dialog, items, itemIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.manage_offline_store);
	}
}
