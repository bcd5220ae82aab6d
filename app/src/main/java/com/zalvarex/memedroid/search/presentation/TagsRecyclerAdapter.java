/*
 * Lists tag names from the public keywords list, inflating one row_search_tag row per item. Each
 * bind shows the tag's name and attaches a new TagClickListener that is given this adapter and
 * that row's item.
 */
package com.zalvarex.memedroid.search.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtils;
import app.search.results.TagItem;
import app.search.suggestions.TagClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class TagsRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Callers fill or replace this list. The rows change only once the adapter is notified, which
     * this class does not do itself.
     */
    public List<TagItem> keywords = new ArrayList<>();
    public TagsRecyclerAdapter.OnTagClickListener listener;

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        TagItem keywordItem = keywords.get(position);
        holder.labelKeyword.setText(keywordItem.name);
        // A new listener on every bind means a recycled row clicks through to its current item,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new TagClickListener(this, keywordItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ListUtils.inflate(parent, R.layout.row_search_tag, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_search_tag_label_keyword)
        public TextView labelKeyword;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface OnTagClickListener {

    }

}
