package com.zalvarex.memedroid.search.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.android.view.helper.ListUtils;
import shared.app.memes.search.model.KeywordItem;
import shared.app.memes.search.ui.TagRowClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per keyword. Callers change keywords directly and must notify the adapter before rows
 * reflect the change.
 */
public class TagsRecyclerAdapter extends RecyclerView.Adapter {

    public List<KeywordItem> keywords = new ArrayList<>();
    public TagsRecyclerAdapter.TagClickListener listener;

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Position must be within keywords, so the list may only change together with a notify
        // call.
        KeywordItem keywordItem = keywords.get(position);
        holder.labelKeyword.setText(keywordItem.text);
        // The listener is rebuilt on every bind so a recycled row reports the keyword it now
        // shows.
        holder.itemView.setOnClickListener(new TagRowClickListener(this, keywordItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ListUtils.inflate(parent, R.layout.row_search_tag, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView
        public TextView labelKeyword;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface TagClickListener {

    }

}
