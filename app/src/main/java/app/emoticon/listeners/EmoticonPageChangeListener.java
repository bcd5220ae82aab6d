/*
 * Keeps the emoticon keyboard's two tab buttons in step with the pager, so exactly one of the
 * recent and all-emoticons buttons is selected after each page change. Scroll callbacks are
 * ignored.
 */
package app.emoticon.listeners;

import androidx.viewpager.widget.ViewPager;

import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

public class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {
    public final EmoticonKeyboard.EmoticonViewHolder holder;

    /**
     * The keyboard argument is not stored.
     */
    public EmoticonPageChangeListener(final EmoticonKeyboard emoticonKeyboard, final EmoticonKeyboard.EmoticonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageScrolled(final int n, final float n2, final int n3) {
    }

    @Override
    public void onPageSelected(final int n) {
        // Page 0 is the recent tab, and every other index, not just 1, selects the all-emoticons
        // button.
        if (n == 0) {
            this.holder.recentButton.setSelected(true);
            this.holder.allEmoticonsButton.setSelected(false);
        }
        else {
            this.holder.recentButton.setSelected(false);
            this.holder.allEmoticonsButton.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int n) {

    }
}
