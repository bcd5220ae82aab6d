package com.zalvarex.memedroid.search.presentation;

import support.binding.ViewUtils;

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

    @UiThread
    public TagsRecyclerAdapter$ViewHolder_ViewBinding(TagsRecyclerAdapter.ViewHolder target, View view) {
        target.labelKeyword = ViewUtils.findViewAsType(view, R.id.row_search_tag_label_keyword, "field 'labelKeyword'", TextView.class);
    }
}
