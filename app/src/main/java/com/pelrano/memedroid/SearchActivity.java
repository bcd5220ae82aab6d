/*
 * Runs a two-page search screen: page 0 is an items search fragment, page 1 a users search
 * fragment, and both share the toolbar search box. Each page registers itself through
 * setQueryListener (items) or setSearchListener (users). The query callback then forwards text
 * changes and submissions to whichever page the pager is showing. Each page switch calls
 * refreshTabs, which moves the white tab indicator, cancels the pending search and shows the
 * stored query on the new page. holder and queryHelper are built in onCreate, and holder is
 * cleared in onDestroy, after which getCurrentPage returns null.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.handlers.SearchFirstTabListener;
import app.ui.handlers.SearchSecondTabListener;
import app.base.DrawerActivity;
import app.search.suggestions.SearchListView;
import app.search.suggestions.SearchQueryListener;
import app.search.suggestions.SearchQueryView;
import app.drawer.DrawerDestination;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroid.search.presentation.SearchItemsFragment;
import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.SafeMultitouchViewPager;

public class SearchActivity extends DrawerActivity implements SearchListView
{

	public static final int DEFAULT_TAB = 0;

	/**
	 * Supplies the pages in a fixed order that refreshTabs and getCurrentPage also depend on:
	 * position 0 is items, position 1 is users.
	 */
	public final class SearchPagerAdapter extends FragmentPagerAdapter
	{
		public SearchPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			switch(position) {
			case 0:
				return new SearchItemsFragment();
			case 1:
				return new SearchUsersFragment();
			}
			// Not reached while getCount returns 2.
			return null;
		}

		@Override
		public int getCount()
		{
			return 2;
		}
	}

	public static class ViewHolder {

		@BindView(R.id.search_hub_toolbar)
		public Toolbar toolbar;

		@BindView(R.id.search_hub_toolbar_searchview)
		public SearchView searchView;

		@BindView(R.id.search_hub_pager)
		public SafeMultitouchViewPager pager;


		@BindView(R.id.search_hub_button_search_items)
		public View buttonSearchItems;

		@BindView(R.id.search_hub_button_search_users)
		public View buttonSearchUsers;


		@BindView(R.id.search_hub_tab_indicator_items)
		public View tabIndicatorItems;

		@BindView(R.id.search_hub_tab_indicator_users)
		public View tabIndicatorUsers;


		public ViewHolder(Activity activity) {
			// Binds against the window's decor view, so the bound views must already be inflated
			// when this runs.
			ButterKnife.bind(this, activity.getWindow().getDecorView());
		}
	}

	public ViewHolder holder;

	public SearchQueryListener queryHelper;

	public SearchQueryView itemsPage;

	public SearchQueryView usersPage;

	@Override
	public int getExtraLayoutRes()
	{
		return R.layout.activity_search_hub;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		holder = new ViewHolder(this);
		backButtonEnabled = true;
		updateBackButton();
		setTitle(R.string.search_hub_activity_title);

		// The listener is attached before the adapter, so page changes from here on drive
		// refreshTabs.
		holder.pager.addOnPageChangeListener(pageChangeListener);
		holder.pager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));

		// The helper wraps the search box and reports changes and submissions to queryListener
		// below.
		queryHelper = new SearchQueryListener(holder.searchView, queryListener);

		holder.buttonSearchItems.setOnClickListener(new SearchFirstTabListener(this));
		holder.buttonSearchUsers.setOnClickListener(new SearchSecondTabListener(this));

		// Sets the indicators and pushes the current query to whichever page is shown at start.
		refreshTabs();
	}

	@Override public void onDestroy()
	{
		super.onDestroy();
		// Cancels the pending search and detaches the listener before holder is cleared, because
		// refreshTabs dereferences holder.
		queryHelper.cancelPendingSearch();
		holder.pager.removeOnPageChangeListener(pageChangeListener);
		holder = null;
	}

	@Override public Toolbar getToolbar()
	{
		// Hides the toolbar supplied by the base class and returns this layout's own toolbar
		// instead.
		super.getToolbar().setVisibility(View.GONE);
		return (Toolbar)findViewById(R.id.search_hub_toolbar);
	}

	@Override
	public DrawerDestination getInitialDrawerItem()
	{
		return null;
	}

	@Override
	public void setSearchListener(final SearchQueryView listener)
	{
		// The users page registers through this method and the items page through
		// setQueryListener; getCurrentPage maps positions to these fields.
		this.usersPage = listener;
	}

	@Override
	public void setQueryListener(final SearchQueryView listener)
	{
		this.itemsPage = listener;
	}

	@Override
	public void setSearchEnabled(boolean enabled)
	{
		SearchQueryListener helper = this.queryHelper;
		// Disabling locks the query helper, paging and both tab buttons together; re-enabling also
		// dispatches the held query again.
		helper.enabled = enabled;
		if(enabled)
			helper.dispatchQuery();

		holder.pager.setPagingEnabled(enabled);

		holder.buttonSearchItems.setEnabled(enabled);
		holder.buttonSearchUsers.setEnabled(enabled);
	}

	@Override
	public void cancelPending()
	{
		// Clears the search box without submitting, since the second argument is false.
		holder.searchView.setQuery("", false);
	}

	@Override
	public Fragment createInitialFragment()
	{
		return null;
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Only page selection is handled; scroll progress and scroll state are ignored.
			refreshTabs();
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{

		}
	};

	public final void refreshTabs()
	{
		// Example: on page 1 the users indicator turns white and the items indicator transparent.
		int pos = holder.pager.getCurrentItem();
		holder.tabIndicatorItems.setBackgroundColor(pos == 0 ? Color.WHITE : Color.TRANSPARENT);
		holder.tabIndicatorUsers.setBackgroundColor(pos == 1 ? Color.WHITE : Color.TRANSPARENT);

		// Cancels any search queued for the previous page before showing the stored query text on
		// the new one.
		queryHelper.cancelPendingSearch();
		String query = queryHelper.query;
		SearchQueryView page = getCurrentPage();
		if(page != null)
			page.showSearchQuery(query);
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

	public final SearchQueryView getCurrentPage()
	{
		// Guards callbacks that arrive after onDestroy has cleared holder.
		if(holder == null)
			return null;

		switch(holder.pager.getCurrentItem()) {
		case 0:
			return itemsPage;
		case 1:
			return usersPage;
		}
		// Positions other than 0 and 1 yield null, and every caller checks for it.
		return null;
	}
}
