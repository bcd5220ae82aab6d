/*
 * Click handler that moves the pager to a fixed tab position; the indicator then updates through
 * onPageSelected when it is registered with the pager.
 */
package app.list.pager;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final PagerIndicator indicator;
    public final int position;

    public TabClickListener(PagerIndicator indicator, int position) {
        this.indicator = indicator;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        indicator.pager.setCurrentItem(position);
    }
}
