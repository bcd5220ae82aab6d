/*
 * Reports the tag bound to this listener to the tag displayer's listener when the tag view is
 * tapped.
 */
package app.emoticon.listeners;

import android.view.View;

import com.pelrano.memedroid.views.widgets.TagsDisplayer;

public class TagClickListener implements View.OnClickListener {
    public final String tag;
    public final TagsDisplayer tagsDisplayer;

    public TagClickListener(TagsDisplayer tagsDisplayer, String tag) {
        this.tagsDisplayer = tagsDisplayer;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so it may be set after creation. With no listener,
        // the tap is ignored.
        if (this.tagsDisplayer.listener != null) {
            this.tagsDisplayer.listener.onTagSelected(this.tag);
        }
    }
}
