/*
 * Keeps a row of tab views in step with a ViewPager. Each child of the container stands for the
 * page at its index: it is selected when that page is current, hidden when the adapter has no such
 * page, and switches the pager to its page when clicked.
 */
package app.list.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The constructor does not register this listener with the pager, so onPageSelected refreshes the
 * tabs only after a caller adds it.
 */
public class PagerIndicator implements ViewPager.OnPageChangeListener {
    public final ViewGroup container;
    public final ViewPager pager;

    public PagerIndicator(ViewGroup container, ViewPager pager) {
        this.container = container;
        this.pager = pager;

        for (int i = 0; i < this.container.getChildCount(); i++) {
            this.container.getChildAt(i).setOnClickListener(new TabClickListener(this, i));
        }

        updateIndicator();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public final void updateIndicator() {
        int selectedIndex = pager.getCurrentItem();
        PagerAdapter adapter = pager.getAdapter();

        int totalPages = adapter != null
                ? adapter.getCount()
                : 0;

        for (int i = 0; i < container.getChildCount(); i++) {
            boolean active = (i == selectedIndex);

            container.getChildAt(i).setSelected(active);

            // With 3 pages and 5 children, children 3 and 4 are hidden; a missing adapter counts
            // as 0 pages and hides them all.
            if (i >= totalPages) {
                container.getChildAt(i).setVisibility(View.GONE);
            } else {
                container.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
