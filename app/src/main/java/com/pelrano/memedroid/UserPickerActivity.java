/*
 * Lets the user search for a user and returns the chosen name to the caller. A users search
 * fragment, with one boolean argument set, is placed in the content slot, and the toolbar search
 * box feeds query changes and submissions to it through the callback. The fragment registers
 * itself through setSearchListener. onQuerySelected puts the selected string in the result intent
 * with RESULT_OK and closes the screen. holder is cleared in onDestroy, after which getCurrentPage
 * returns null and the callbacks do nothing.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.base.ContentActivity;
import app.search.suggestions.SearchListView;
import app.search.suggestions.SearchQueryListener;
import app.search.suggestions.SearchQueryView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;
import com.zalvarex.memedroidpro.R;

public class UserPickerActivity extends ContentActivity implements SearchListView, SearchUsersFragment.SearchListener
{

	public static final int DEFAULT_TAB = 0;

	public static class ViewHolder {

		@BindView(R.id.user_picker_hub_toolbar)
		public Toolbar toolbar;

		@BindView(R.id.user_picker_toolbar_searchview)
		public SearchView searchView;

		public ViewHolder(Activity activity) {
			ButterKnife.bind(this, activity.getWindow().getDecorView());
		}
	}

	public ViewHolder holder;

	public SearchQueryListener queryHelper;

	public SearchQueryView resultPage;

	@Override
	public int getExtraLayoutRes()
	{
		return R.layout.activity_user_picker;
	}

	@Override public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		holder = new ViewHolder(this);
		setTitle(R.string.search_hub_activity_title);

		queryHelper = new SearchQueryListener(holder.searchView, queryListener);

		// The tag check stops a second fragment from being added when the activity is recreated
		// and the fragment manager restores the earlier one.
		if(getSupportFragmentManager().findFragmentByTag("content") == null) {
			Fragment page = new SearchUsersFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("QlAjuLjQEOoSDednTvbo", true);
			page.setArguments(arguments);

			// replace, rather than add, removes anything already in the slot.
			getSupportFragmentManager().beginTransaction().replace(R.id.user_picker_search_content, page, "content").commit();
		}

		// resultPage is set here only if the fragment has already called setSearchListener;
		// otherwise getCurrentPage returns null and nothing is shown.
		String query = queryHelper.query;
		SearchQueryView page = getCurrentPage();
		if(page != null)
			page.showSearchQuery(query);
	}

	@Override public void onResume()
	{
		// Only defers to the base class.
		super.onResume();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		queryHelper.cancelPendingSearch();
		holder = null;
	}

	/**
	 * There is only one result page, so the page is resultPage whenever holder is still set.
	 */
	private SearchQueryView getCurrentPage()
	{
		if(holder == null)
			return null;

		return resultPage;
	}

	@Override public Toolbar getToolbar()
	{
		super.getToolbar().setVisibility(View.GONE);
		return (Toolbar)findViewById(R.id.user_picker_hub_toolbar);
	}

	@Override public Fragment createInitialFragment()
	{
		return null;
	}

	@Override
	public void setSearchListener(final SearchQueryView listener)
	{
		this.resultPage = listener;
	}

	/**
	 * Left empty because this screen has a single result page, registered through
	 * setSearchListener.
	 */
	@Override
	public void setQueryListener(final SearchQueryView listener)
	{

	}

	@Override
	public void setSearchEnabled(boolean enabled)
	{
		SearchQueryListener helper = this.queryHelper;
		helper.enabled = enabled;
		// Re-enabling dispatches the held query again.
		if(enabled)
			helper.dispatchQuery();
	}

	@Override
	public void cancelPending()
	{
		// holder is null after onDestroy, so a late call returns early.
		if(holder == null)
			return;

		holder.searchView.setQuery("", false);
	}

	public SearchQueryListener.QueryCallback queryListener = new SearchQueryListener.QueryCallback()
	{
		@Override
		public void onQuerySubmitted(String query)
		{
			SearchQueryView page = getCurrentPage();
			if(page != null)
				page.submitSearchQuery(query);
		}

		@Override
		public void onQueryChanged(String query)
		{
			SearchQueryView page = getCurrentPage();
			if(page != null)
				page.showSearchQuery(query);
		}

	};

	@Override
	public void onQuerySelected(final String query)
	{
		Intent intent = new Intent();
		// The caller reads the selected query from this extra key.
		intent.putExtra("upa_FVHlIWTQrMmMdutBrlWy", query);
		setResult(RESULT_OK, intent);
		finish();
	}
}
