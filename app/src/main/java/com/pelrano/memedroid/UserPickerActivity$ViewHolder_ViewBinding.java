/*
 * Fills the search view and toolbar fields of a UserPickerActivity.ViewHolder by id, and each
 * lookup fails with an exception if its view is missing or has the wrong type.
 */
package com.pelrano.memedroid;

import butterknife.internal.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

public class UserPickerActivity$ViewHolder_ViewBinding implements Unbinder
{
	@UiThread
	public UserPickerActivity$ViewHolder_ViewBinding(UserPickerActivity.ViewHolder target,
			View source)
	{
		target.searchView = Utils.findRequiredViewAsType(source, R.id.user_picker_toolbar_searchview, "field 'searchView'", SearchView.class);
		// This is the same toolbar id that UserPickerActivity.getToolbar returns, so both refer to
		// one view.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.user_picker_hub_toolbar, "field 'toolbar'", Toolbar.class);
	}

	/**
	 * Nothing is released here; UserPickerActivity drops the whole holder in onDestroy.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
	}
}
