/*
 * Click listener for one adapter cell. It reads the adapter's listener at click time and, when one
 * is set, reports the cell's entry; with no listener the click does nothing.
 */
package app.comments.ui;

import android.view.View;

import app.emoticon.store.EmoticonEntry;

public final class ItemSelectClickListener implements View.OnClickListener {
    public final CommentListAdapter adapter;
    public final EmoticonEntry comment;

    public ItemSelectClickListener(CommentListAdapter adapter, EmoticonEntry comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        CommentListAdapter.OnCommentSelectedListener listener = adapter.listener;
        if (listener != null) {
            listener.onCommentSelected(comment);
        }
    }
}
