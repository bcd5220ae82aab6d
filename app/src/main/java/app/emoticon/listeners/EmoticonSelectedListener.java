/*
 * Handles an emoticon tap in the pager. It adds the emoticon to the recent list, refreshes the
 * grid currently shown and forwards the selection to the pager adapter's listener.
 */
package app.emoticon.listeners;

import android.widget.BaseAdapter;

import app.comments.ui.CommentListAdapter;
import app.emoticon.store.EmoticonEntry;

import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

import java.util.List;

public final class EmoticonSelectedListener implements CommentListAdapter.OnCommentSelectedListener {
    public final EmoticonKeyboard.EmoticonPagerAdapter pagerAdapter;

    public EmoticonSelectedListener(final EmoticonKeyboard.EmoticonPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public final void onCommentSelected(EmoticonEntry emoticonEntry) {
        EmoticonKeyboard.EmoticonPagerAdapter pagerAdapter = this.pagerAdapter;
        List<EmoticonEntry> recentItems = pagerAdapter.recentItems;
        // A null list is skipped, and an entry already present is not added again, so this path
        // creates no duplicates. New entries go to the end.
        if (recentItems != null && !recentItems.contains(emoticonEntry)) {
            pagerAdapter.recentItems.add(emoticonEntry);
        }
        final BaseAdapter currentAdapter = pagerAdapter.currentAdapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
        // Runs even when the entry was already recent. The adapter's listener is dereferenced
        // without a check, so it must be set.
        pagerAdapter.listener.onCommentSelected(emoticonEntry);
    }
}
