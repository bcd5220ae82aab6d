/*
 * Moves the emoticon pager to page 0, the recent emoticons, with a smooth scroll when the recent
 * tab is tapped.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

public final class RecentTabClickListener implements View.OnClickListener {
    public final EmoticonKeyboard.EmoticonViewHolder holder;

    public RecentTabClickListener(final EmoticonKeyboard.EmoticonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        EmoticonKeyboard.EmoticonViewHolder emoticonViewHolder = this.holder;
        // Index 0 is the page that EmoticonPageChangeListener treats as the recent tab.
        emoticonViewHolder.pager.setCurrentItem(0, true);
    }
}
