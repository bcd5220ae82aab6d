/*
 * Fills the five view fields of SearchItemsFragment.ViewHolder from the inflated layout root by
 * id. A missing id, or a wrong class on one of the three typed lookups, throws during binding, so
 * onCreateView fails before any field is used.
 */
package com.zalvarex.memedroid.search.presentation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

public final class SearchItemsFragment$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public SearchItemsFragment$ViewHolder_ViewBinding(SearchItemsFragment.ViewHolder holder, View v) {
        holder.tagsRecyclerView = Utils.findRequiredViewAsType(v, R.id.search_items_recyclerview, "field 'tagsRecyclerView'", EmptyRecyclerView.class);
    holder.backgroundFeedbackView = Utils.findRequiredViewAsType(v, R.id.search_items_background_feedback, "field 'backgroundFeedbackView'", BackgroundFeedbackView.class);
    holder.labelListHeader = Utils.findRequiredViewAsType(v, R.id.search_items_label_list_header, "field 'labelListHeader'", TextView.class);
    // These two stay untyped Views; the fragment only changes the loading view's visibility.
    holder.searchErrorView = Utils.findRequiredView(v, R.id.search_items_search_error, "field 'searchErrorView'");
    holder.viewSearchLoading = Utils.findRequiredView(v, R.id.search_items_container_search_loading, "field 'viewSearchLoading'");
  }

  @Override
  public void unbind() {
  }
}
