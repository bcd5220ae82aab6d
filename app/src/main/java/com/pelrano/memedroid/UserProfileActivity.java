/*
 * Shows the profile for the user name carried in the launching intent. The screen has a collapsing
 * toolbar titled with the name, a profile fragment in its own slot, and a three-tab pager of
 * uploads, statistics and achievements whose fragments each receive the name. Toolbar menu items
 * and the options panel both route to one click listener, with ids 3 for share and 4 for chat.
 * When the profile fragment reports loaded data, a layout request is posted on the collapsing
 * toolbar 100 ms later. Selecting a list item opens the uploads gallery for it.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.handlers.ProfileTabCallback;
import app.ui.handlers.RequestLayoutTask;
import app.base.ContentActivity;
import app.feed.list.BasicListFragment;
import app.account.menu.UserProfileMenu;
import app.list.ProfileGridFragment;
import app.list.ProfileListFragment;
import app.list.UserProfileData;
import app.list.UserProfileFragment;
import ui.panel.AnimatedPanel;
import app.ui.ActivityInitializer;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalvarex.memedroidpro.R;

public class UserProfileActivity extends ContentActivity implements UserProfileFragment.ProfileListener, BasicListFragment.OnItemSelectedListener
{

	/**
	 * Fields are filled by initActivity, and onCreate reads them right after constructing the
	 * holder.
	 */
	public static final class ProfileHeaderHolder extends ActivityInitializer
	{

		public CollapsingToolbarLayout collapsingToolbar;

		public ViewPager pager;

		public TabLayout tabs;

		public ViewGroup footerContainer;

		public ViewGroup contentContainer;

		public ViewGroup optionsContainer;

		public UserProfileMenu menuHelper;

		public ProfileHeaderHolder(final Activity activity)
		{
			super(activity);
		}

		@Override
		public void initActivity(final Activity activity)
		{
			pager = (ViewPager)activity.findViewById(R.id.user_profile_pager);

			optionsContainer = (ViewGroup)activity.findViewById(R.id.user_profile_action_bar_options);
			contentContainer = (ViewGroup)activity.findViewById(R.id.user_profile_action_bar_content_container);

			tabs = (TabLayout)activity.findViewById(R.id.user_profile_tablayout);

			footerContainer = (ViewGroup)activity.findViewById(R.id.user_profile_container_footer);

			ImageView backgroundImage = (ImageView)activity.findViewById(R.id.user_profile_image_toolbar_background);
			collapsingToolbar = (CollapsingToolbarLayout)activity.findViewById(R.id.user_profile_collapsing_toolbar);
		}

	}

	public ProfileHeaderHolder header;

	/**
	 * Read from the intent extra in onCreate and passed to the toolbar title, the profile fragment
	 * and every pager fragment.
	 */
	public String userName;

	/**
	 * Creates new intent for starting this activity
	 * @param from Context from where we are starting this activity
	 * @return New intent for this activity
	 */
	public static Intent createIntent(Context from, String userName)
	{
		Intent intent = new Intent(from, UserProfileActivity.class);
		intent.putExtra("OjXmDoPlGHtvHxDcFX", userName);
		// setFlags replaces any flags on the new intent, leaving only CLEAR_TOP.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle(R.string.profile);

		header = new ProfileHeaderHolder(this);

		userName = getIntent().getStringExtra("OjXmDoPlGHtvHxDcFX");

		header.collapsingToolbar.setTitle(userName);
		header.collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT); // make the title invisible while it's expanded
		header.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.app_color_dark));

		// actionListener is a field initialiser, so it already exists when onCreate hands it to
		// the menu helper.
		header.menuHelper = new UserProfileMenu(header.optionsContainer, header.contentContainer, actionListener);

		// The tag check stops recreation from adding a second profile fragment over the restored
		// one.
		if(getSupportFragmentManager().findFragmentByTag("Lok)k8j/hgXCVnD32") == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment stats = new UserProfileFragment();
			Bundle arguments = new Bundle();
			arguments.putString("OkIu75BjhxvLkDx", userName);
			stats.setArguments(arguments);
			transaction.add(R.id.user_profile_slot_profile, stats, "Lok)k8j/hgXCVnD32").commit();
		}

		header.pager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
		// The tabs take their labels from the adapter's getPageTitle.
		header.tabs.setupWithViewPager(header.pager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.user_profile, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// Each handled item returns true; any other id falls through to the base class.
		switch(item.getItemId()) {

			case R.id.menu_user_profile_chat: {
				actionListener.onItemClick(4);
			}
			return true;

			case R.id.menu_user_profile_more_actions: {
				// When show(true) returns false, hide(true) is called instead.
				if(!header.menuHelper.show(true))
					header.menuHelper.hide(true);
			}
			return true;

			case R.id.menu_user_profile_share: {
				actionListener.onItemClick(3);
			}
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override public Toolbar getToolbar()
	{
		super.getToolbar().setVisibility(View.GONE);
		return (Toolbar)findViewById(R.id.user_profile_toolbar);
	}

	public final AnimatedPanel.ItemClickListener actionListener = new ProfileTabCallback(this);

	@Override public Fragment createInitialFragment()
	{
		return null;
	}

	@Override
	public int getExtraLayoutRes()
	{
		return R.layout.activity_user_profile;
	}

	@Override
	public void onProfileLoaded(final UserProfileData data)
	{
		// Waits 100 ms before asking for a layout pass.
		header.collapsingToolbar.postDelayed(new RequestLayoutTask(this), 100);
	}

	public class ProfilePagerAdapter extends FragmentPagerAdapter
	{
		public ProfilePagerAdapter(final FragmentManager fm)
		{
			super(fm);
		}

		@Override public int getItemPosition(final Object object)
		{
			// Returning POSITION_NONE makes notifyDataSetChanged recreate every page instead of
			// keeping the existing fragments.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(final int i)
		{
			// Position 0 is the uploads list and 1 the statistics grid; any other position falls
			// to the achievements list, matching getPageTitle. Position 0 passes the name under a
			// different argument key than positions 1 and 2.
			switch (i) {
				case 0: {
					Fragment fragment = new BasicListFragment();
					Bundle arguments = new Bundle();
					arguments.putString("Oki(j7H&h98JgCbG", userName);
					fragment.setArguments(arguments);
					return fragment;
				}
				case 1: {
					Fragment fragment = new ProfileGridFragment();
					Bundle arguments = new Bundle();
					arguments.putString("LL-DgD:d2", userName);
					fragment.setArguments(arguments);
					return fragment;
				}
			}

			Fragment fragment = new ProfileListFragment();
			Bundle arguments = new Bundle();
			arguments.putString("LL-DgD:d2", userName);
			fragment.setArguments(arguments);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			switch (position)
			{
			case 0:
				return getString(R.string.uploads);
			case 1:
				return getString(R.string.statistics);
			}
			// Any position besides 0 and 1 gets the achievements title, matching getItem's
			// fallback.
			return getString(R.string.achievements);
		}

		@Override
		public int getCount()
		{
			return 3;
		}
	}

	@Override
	public void finish()
	{
		super.finish();
		// Runs after super.finish so the slide-down exit replaces the default transition.
		overridePendingTransition(R.anim.hold, R.anim.out_animation_to_bottom);
	}

	@Override
	public String getAdSlotId()
	{
		return "8";
	}

	@Override
	public void onItemSelected(String itemId, String uploaderName, long chunkHosId)
	{
		// Passes the item id, uploader name and chunkHosId to the gallery; setClass repeats the
		// class already given to the constructor.
		Intent intent = new Intent(this, UserUploadsGalleryActivity.class);
		intent.putExtra("Ljk2JfKgMImiXvMghWgdOp_d", itemId);
		intent.putExtra("IkJuJNynUYjG(jFbGljjm<bnh", uploaderName);
		intent.putExtra("Ljk2JfKOjYbY2_pJgdOp_d", chunkHosId);
		intent.setClass(this, UserUploadsGalleryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.in_animation_to_top, R.anim.hold);
	}

}
