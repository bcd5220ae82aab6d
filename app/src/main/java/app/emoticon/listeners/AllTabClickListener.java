/*
 * Moves the emoticon keyboard's pager to page 1 with a smooth scroll when the all-emoticons tab is
 * tapped.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

public final class AllTabClickListener implements View.OnClickListener {
    public final EmoticonKeyboard.EmoticonViewHolder holder;

    public AllTabClickListener(final EmoticonKeyboard.EmoticonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        EmoticonKeyboard.EmoticonViewHolder emoticonViewHolder = this.holder;
        // If EmoticonPageChangeListener is registered on this pager, any page other than 0 marks
        // the all-emoticons button as selected.
        emoticonViewHolder.pager.setCurrentItem(1, true);
    }
}
