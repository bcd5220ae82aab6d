/*
 * Hosts the account screen inside the drawer shell. It shows a collapsing toolbar titled with the
 * session's username, a tabbed pager of profile, comments, statistics and achievements fragments,
 * and an options panel driven by AccountMenu. When the layout has a separate profile container,
 * the profile fragment goes there and the pager drops its first tab. Each fragment the activity
 * reports as attached is tracked by weak reference, so context-menu and avatar-rule callbacks can
 * be forwarded to whichever of them are visible. The selected page is saved to preferences on
 * destroy and restored on a fresh start.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.ActivityInitializer;
import app.account.menu.AccountMenu;
import app.account.auth.ChangePasswordFragment;
import app.account.auth.LogoutDialogFragment;
import app.list.MyProfileFragment;
import app.list.UserProfileData;
import app.stats2.AchievementsFragment;
import app.stats2.StatsFragment;
import app.comments.view.CommentsFragment;
import app.uri.LanguagePrefs;
import app.dialog.PreferenceEditor;
import app.account.AccountService;
import app.account.UserSession;
import app.dialog2.ContextMenuDialog;
import app.ui.dialog.rules.AvatarRulesDialog;
import app.drawer.DrawerDestination;
import ui.panel.AnimatedPanel;
import app.base.DrawerActivity;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalvarex.memedroidpro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends DrawerActivity implements AnimatedPanel.ItemClickListener, ContextMenuDialog.ContextMenuListener, AvatarRulesDialog.RulesAcceptListener, MyProfileFragment.OnProfileLoadedListener
{
	/**
	 * Pager index used when no page was saved. With the first tab present this is the profile tab;
	 * without it, index 0 is the comments tab.
	 */
	public static final int DEFAULT_PAGE = 0;
	/**
	 * Entries are only added in this class, never removed. References whose fragment was collected
	 * are skipped when the list is read.
	 */
	public List<WeakReference<Fragment>> attachedFragments = new ArrayList<>();
	public MyAccountViews views;
	/**
	 * Data URI from an ACTION_ATTACH_DATA launch, captured only on a fresh create. When it is set,
	 * createAccountFragment hands it to the profile fragment as an argument.
	 */
	public String pendingUri;

	@Override
	public Toolbar getToolbar()
	{
		//Hide the base toolbar, this layout provides its own
		super.getToolbar().setVisibility(View.GONE);
		// The returned toolbar comes from the layout named by getExtraLayoutRes, so findViewById
		// yields null until that layout is inflated.
		return (Toolbar)findViewById(R.id.myaccount_toolbar);
	}

	@Override
	public void onContextItemSelected(ContextMenuDialog dialog, String[] items, int itemIndex)
	{
		// Forwards the choice to each visible tracked fragment that implements the listener. If
		// none is visible, the selection is dropped.
		for (Fragment fragment : getVisibleFragments()) {
			if (fragment instanceof ContextMenuDialog.ContextMenuListener)
				((ContextMenuDialog.ContextMenuListener)fragment).onContextItemSelected(dialog, items, itemIndex);
		}
	}

	@Override
	public void onProfileLoaded(UserProfileData profileData)
	{
		getSupportActionBar().setTitle(profileData.displayName);
		profileData.getAvatarThumbnailUrl();
	}

	@Override
	public DrawerDestination getInitialDrawerItem()
	{
		return DrawerDestination.MY_ACCOUNT;
	}

	/**
	 * Null because the content comes from the pager and the profile container set up in onCreate
	 * rather than from one initial fragment.
	 */
	@Override
	public Fragment createInitialFragment()
	{
		return null;
	}

	@Override
	public int getExtraLayoutRes()
	{
		return R.layout.activity_my_account;
	}

	@Override
	public String getAdSlotId()
	{
		return "5";
	}

	/**
	 * Used both for the side container and for pager position 0. The pending URI, when present, is
	 * the fragment's only argument; otherwise the fragment gets no arguments.
	 */
	public final MyProfileFragment createAccountFragment()
	{
		if (pendingUri != null) {
			MyProfileFragment instance = new MyProfileFragment();
			Bundle arguments = new Bundle();
			arguments.putString("OkUhjyt73_KK", pendingUri);
			instance.setArguments(arguments);
			return instance;
		} else
			return new MyProfileFragment();
	}

	/**
	 * Resolves each weak reference and keeps fragments that still exist and are visible at call
	 * time, in attach order. Each call returns a new list.
	 */
	public List<Fragment> getVisibleFragments()
	{
		ArrayList<Fragment> visibleFragments = new ArrayList<>();
		for (WeakReference<Fragment> wr : attachedFragments) {
			Fragment fragment = wr.get();
			if (fragment != null && fragment.isVisible())
				visibleFragments.add(fragment);
		}

		return visibleFragments;
	}

	@Override
	public void onAttachFragment(Fragment fragment)
	{
		attachedFragments.add(new WeakReference<>(fragment));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate runs, so the value is in place during the base class's
		// creation step.
		themeMode = 2;
		super.onCreate(savedInstanceState);

		// Only a fresh launch reads the intent. After recreation pendingUri stays null, and a
		// restored profile fragment keeps the arguments it was saved with.
		if (savedInstanceState == null) {
			Intent initialIntent = getIntent();
			Uri uri = initialIntent.getData();
			// The action is compared case-insensitively. Any other action, or a missing data URI,
			// leaves pendingUri null.
			if (uri != null && Intent.ACTION_ATTACH_DATA.equalsIgnoreCase(initialIntent.getAction()))
				pendingUri = uri.toString();
		}

		setTitle(R.string.my_account);
		views = new MyAccountViews(this);

		// The cast and getUsername assume a current session exists when this screen opens.
		String title = ((UserSession)AccountService.Provider.getInstance(this).currentSession()).getUsername();
		views.collapsingToolbar.setTitle(title);
		// A transparent expanded title means the username shows only once the toolbar collapses.
		views.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
		views.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.app_color_dark));

		// The pager includes the profile tab only when the layout has no separate profile
		// container, giving four tabs instead of three.
		views.pager.setAdapter(new MyAccountPagerAdapter(getSupportFragmentManager(), views.profileContainer == null));
		views.tabLayout.setupWithViewPager(views.pager);

		// AccountMenu drives the options panel; the back key, the menu key and the more-actions
		// item all go through its show and hide.
		views.presenter = new AccountMenu(views.actionBarOptions, views.actionBarContent, this);

		// The tag lookup stops a recreated activity from adding a second profile fragment next to
		// the one the fragment manager restores.
		if (views.profileContainer != null && getSupportFragmentManager().findFragmentByTag("Lojk6M--LdpG3cXZ") == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(views.profileContainer.getId(), createAccountFragment(), "Lojk6M--LdpG3cXZ")
					.commit();
		}
		// Runs only on a fresh start, so after recreation the pager keeps its own restored
		// position. If a saved index is past the end, ViewPager clamps it: a saved 3 on a
		// three-tab layout lands on index 2.
		if (savedInstanceState == null)
			views.pager.setCurrentItem(LanguagePrefs.InstanceHolder.getInstance(this).prefs.preferences.getInt("last_myaccount_page", DEFAULT_PAGE));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.my_account, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LanguagePrefs prefs = LanguagePrefs.InstanceHolder.getInstance(this);
		// Read after super.onDestroy; the views holder built in onCreate still references the
		// pager.
		int currentItem = views.pager.getCurrentItem();
		PreferenceEditor preferenceEditor = prefs.prefs;
		SharedPreferences.Editor editor = preferenceEditor.editor;
		//Reuse an edit already in progress, otherwise open and commit one
		if (editor != null)
			editor.putInt("last_myaccount_page", currentItem);
		else {
			preferenceEditor.beginEdit();
			preferenceEditor.editor.putInt("last_myaccount_page", currentItem);
			preferenceEditor.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed only when hide reports it closed the panel; otherwise the base
			// class handles the key.
			if (views.presenter.hide(true))
				return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Show is tried first and hide only if show declines, so the menu key toggles the
			// panel.
			if (views.presenter.show(true))
				return true;
			else if (views.presenter.hide(true))
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case R.id.menu_my_account_more_actions:
				// The same toggle as the menu key. The item counts as handled whichever way it
				// went.
				if (!views.presenter.show(true))
					views.presenter.hide(true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onItemClick(int action)
	{
		// Action codes come from the options panel: 1 launches RalbeRaActivity, 2 shows the
		// password dialog and 3 the logout dialog. Any other code does nothing.
		switch (action) {
			case 1:
				RalbeRaActivity.launch(this, null);
				break;
			case 2:
				// The tag check stops a repeated tap from stacking a second dialog.
				if (getSupportFragmentManager().findFragmentByTag("OlIKjDllD0jDxV") == null) {
					ChangePasswordFragment fragment = new ChangePasswordFragment();
					fragment.show(getSupportFragmentManager(), "OlIKjDllD0jDxV");
				}
				break;
			case 3:
				if (getSupportFragmentManager().findFragmentByTag("LoP0fX-_f2dAh)3") == null) {
					LogoutDialogFragment fragment = new LogoutDialogFragment();
					fragment.show(getSupportFragmentManager(), "LoP0fX-_f2dAh)3");
				}
				break;
		}
	}

	@Override
	public void onRulesAccepted()
	{
		// Forwards acceptance to each visible tracked fragment that implements the listener, in
		// the same way as context-menu items.
		for (Fragment fragment : getVisibleFragments()) {
			if (fragment instanceof AvatarRulesDialog.RulesAcceptListener)
				((AvatarRulesDialog.RulesAcceptListener)fragment).onRulesAccepted();
		}
	}

	/**
	 * Holds the views looked up from the activity layout. initActivity fills them, and the
	 * activity assigns presenter afterwards.
	 */
	public static final class MyAccountViews extends ActivityInitializer
	{
		public CollapsingToolbarLayout collapsingToolbar;
		public ViewPager pager;
		public View actionBarOptions;
		public View profileContainer;
		public View actionBarContent;
		public TabLayout tabLayout;
		public AccountMenu presenter;

		public MyAccountViews(Activity owner)
		{
			super(owner);
		}

		@Override
		public void initActivity(Activity owner)
		{
			pager = (ViewPager)owner.findViewById(R.id.myaccount_pager_main);
			actionBarOptions = owner.findViewById(R.id.myaccount_action_bar_options);
			// Null in layouts without a side profile panel; the activity tests this to choose the
			// tab count.
			profileContainer = owner.findViewById(R.id.myaccount_container_profile);
			actionBarContent = owner.findViewById(R.id.myaccount_action_bar_content_container);
			tabLayout = (TabLayout)owner.findViewById(R.id.myaccount_tablayout);
			collapsingToolbar = (CollapsingToolbarLayout)owner.findViewById(R.id.myaccount_collapsing_toolbar);
			ImageView toolbarBackgroundImage = (ImageView)owner.findViewById(R.id.myaccount_image_toolbar_background);
		}
	}

	/**
	 * Maps pager positions to pages. With three tabs, positions are shifted up by one so that
	 * index 0 is the comments page.
	 */
	public class MyAccountPagerAdapter extends FragmentPagerAdapter
	{
		public final boolean includesFirstTab;

		public MyAccountPagerAdapter(FragmentManager fragmentManager, boolean includesFirstTab)
		{
			super(fragmentManager);
			this.includesFirstTab = includesFirstTab;
		}

		@Override
		public int getCount()
		{
			return includesFirstTab ? 4 : 3;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Example with three tabs: position 2 becomes 3, falls to default and yields
			// AchievementsFragment.
			if (!includesFirstTab)
				position += 1;
			switch (position) {
				default:
					return new AchievementsFragment();
				case 0:
					return createAccountFragment();
				case 1:
					return new CommentsFragment();
				case 2:
					return new StatsFragment();
			}
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			if (!includesFirstTab)
				position += 1;
			switch (position) {
				default:
					return super.getPageTitle(position);
				case 0:
					return getString(R.string.my_account);
				case 1:
					return getString(R.string.latest_comments);
				case 2:
					return getString(R.string.statistics);
				case 3:
					return getString(R.string.achievements);
			}
		}
	}
}
