/*
 * Fills every field of a SearchActivity.ViewHolder from the given view tree by looking each view
 * up by its id. ButterKnife.bind in the holder's constructor reaches this binding with the
 * window's decor view as source.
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
import com.pelrano.memedroid.views.widgets.SafeMultitouchViewPager;

public class SearchActivity$ViewHolder_ViewBinding implements Unbinder
{
	/**
	 * Each required lookup throws an exception naming the field when its id is missing from
	 * source, so every id here must exist in activity_search_hub.
	 */
	@UiThread
	public SearchActivity$ViewHolder_ViewBinding(SearchActivity.ViewHolder target, View source)
	{
		// The AsType lookup also casts, so the view with this id must be a
		// SafeMultitouchViewPager.
		target.pager = Utils.findRequiredViewAsType(source, R.id.search_hub_pager, "field 'pager'", SafeMultitouchViewPager.class);
		target.buttonSearchItems = Utils.findRequiredView(source, R.id.search_hub_button_search_items, "field 'buttonSearchItems'");
		target.buttonSearchUsers = Utils.findRequiredView(source, R.id.search_hub_button_search_users, "field 'buttonSearchUsers'");
		target.tabIndicatorItems = Utils.findRequiredView(source, R.id.search_hub_tab_indicator_items, "field 'tabIndicatorItems'");
		target.tabIndicatorUsers = Utils.findRequiredView(source, R.id.search_hub_tab_indicator_users, "field 'tabIndicatorUsers'");
		target.searchView = Utils.findRequiredViewAsType(source, R.id.search_hub_toolbar_searchview, "field 'searchView'", SearchView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.search_hub_toolbar, "field 'toolbar'", Toolbar.class);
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
