/*
 * Page indicator for the subscriptions pager that also changes the activity's title whenever a
 * page is selected.
 */
package app.subscriptions;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.list.pager.PagerIndicator;

import com.pelrano.memedroid.activities.UsersSubscriptionsActivity;

public class SubscriptionsPageListener extends PagerIndicator {
	public final UsersSubscriptionsActivity activity;

	public SubscriptionsPageListener(UsersSubscriptionsActivity activity, ViewGroup indicatorsContainer, ViewPager pager) {
		super(indicatorsContainer, pager);
		this.activity = activity;
	}

	@Override public void onPageSelected(int position) {
		updateIndicator();
		// The indicator is updated first; the title then comes from the activity for the selected
		// position.
		activity.setTitle(activity.getTitleForPage(position));
	}
}
