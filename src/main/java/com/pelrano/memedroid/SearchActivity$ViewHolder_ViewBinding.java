package com.pelrano.memedroid;

import viewbind.util.ViewLookup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.SafeMultitouchViewPager;

public class SearchActivity$ViewHolder_ViewBinding implements Unbinder
{
	@UiThread
	public SearchActivity$ViewHolder_ViewBinding(SearchActivity.ViewHolder target, View source)
	{
		target.pager = ViewLookup.findRequiredViewAsType(source, R.id.search_hub_pager, "field 'pager'", SafeMultitouchViewPager.class);
		target.buttonSearchItems = ViewLookup.findRequiredView(source, R.id.search_hub_button_search_items, "field 'buttonSearchItems'");
		target.buttonSearchUsers = ViewLookup.findRequiredView(source, R.id.search_hub_button_search_users, "field 'buttonSearchUsers'");
		target.tabIndicatorItems = ViewLookup.findRequiredView(source, R.id.search_hub_tab_indicator_items, "field 'tabIndicatorItems'");
		target.tabIndicatorUsers = ViewLookup.findRequiredView(source, R.id.search_hub_tab_indicator_users, "field 'tabIndicatorUsers'");
		target.searchView = ViewLookup.findRequiredViewAsType(source, R.id.search_hub_toolbar_searchview, "field 'searchView'", SearchView.class);
		target.toolbar = ViewLookup.findRequiredViewAsType(source, R.id.search_hub_toolbar, "field 'toolbar'", Toolbar.class);
	}

	/**
	 * Nothing is released here. The views stay referenced until the holder itself is dropped,
	 * which SearchActivity does in onDestroy.
	 */
	@Override
	@CallSuper
	public void unbind()
	{
	}
}
