/*
 * Drawer screen for rankings whose content depends on a boolean resource: the two-pane fragment
 * where ranking_has_two_panes is true, the pager fragment otherwise. Its options menu adds a help
 * item that opens RankingHelpDialog, and it uses ad slot "7".
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ranking.ui.RankingHelpDialog;
import app.ranking.ui.RankingsPagerFragment;
import app.ranking.ui.RankingsTwoPaneFragment;
import app.drawer.DrawerDestination;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

public class RankingActivity extends DrawerActivity
{
	public static final int DEFAULT_VALUE = 0;

	@Override
	public Fragment createInitialFragment() {
		// The boolean is read from resources on each call, so it can differ by resource qualifier
		// and configuration.
		return getResources().getBoolean(R.bool.ranking_has_two_panes) ? new RankingsTwoPaneFragment() : new RankingsPagerFragment();
	}

	@Override
	public DrawerDestination getInitialDrawerItem() {
		return DrawerDestination.RANKING;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.ranking);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ranking, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_ranking_help:
				// The tag lookup prevents a second help dialog when the item is tapped while one
				// is showing. The item is reported handled either way.
				if (getSupportFragmentManager().findFragmentByTag("JyH6h/j8JugnAhx-") == null) {
					RankingHelpDialog dialog = new RankingHelpDialog();
					dialog.show(getSupportFragmentManager(), "JyH6h/j8JugnAhx-");
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public String getAdSlotId() {
		return "7";
	}
}
