/*
 * Fills in the hooks of DrawerActivity for the moderation screen: its content fragment, title,
 * analytics section and highlighted drawer item.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.moderation.fragment.ModerationFragment;
import app.drawer.DrawerDestination;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

/**
 * Drawer screen showing ModerationFragment, marked as the MODERATION item and analytics section
 * "4".
 */
public class ModerationGalleryActivity extends DrawerActivity {
  @Override public Fragment createInitialFragment() {
    return new ModerationFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set after super.onCreate, so this title replaces any set during base setup.
    setTitle(R.string.moderate);
  }

  public String getAnalyticsSection() {
    // Same number that MasterActivity.showSection maps to MODERATION.
    return "4";
  }

  @Override public DrawerDestination getInitialDrawerItem() {
    return DrawerDestination.MODERATION;
  }

}
