/*
 * On every fragment back-stack change, refreshes DrawerActivity's back button and zeroes its last
 * back-press time, so leaving needs two presses again.
 */
package app.base;

import androidx.fragment.app.FragmentManager;

public class BackStackListener implements FragmentManager.OnBackStackChangedListener {
	public final DrawerActivity owner;

	public BackStackListener(DrawerActivity owner) { this.owner = owner; }

	@Override public void onBackStackChanged() {
		owner.updateBackButton();
		owner.lastBackPressTime = 0;
	}
}
