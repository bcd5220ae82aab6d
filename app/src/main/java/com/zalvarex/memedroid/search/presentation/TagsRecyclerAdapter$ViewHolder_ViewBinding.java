/*
 * Binds the single label of a TagsRecyclerAdapter.ViewHolder from a row view, and unbind clears it
 * again. Each binding can be unbound only once.
 */
package com.zalvarex.memedroid.search.presentation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

/**
 * On the UI thread, binds labelKeyword from row_search_tag_label_keyword in each row_search_tag
 * row.
 */
public class TagsRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private TagsRecyclerAdapter.ViewHolder target;

    @UiThread
    public TagsRecyclerAdapter$ViewHolder_ViewBinding(TagsRecyclerAdapter.ViewHolder target, View view) {
        this.target = target;
        // The quoted text names the field in the error raised when the id is missing or the view
        // is not a TextView.
        target.labelKeyword = Utils.findRequiredViewAsType(view, R.id.row_search_tag_label_keyword, "field 'labelKeyword'", TextView.class);
    }

    @Override
    public void unbind() {
        TagsRecyclerAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw at the check above.
        this.target = null;
        target.labelKeyword = null;
    }
}
