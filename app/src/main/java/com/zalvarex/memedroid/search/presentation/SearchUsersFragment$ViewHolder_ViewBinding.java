/*
 * Fills the five view fields of a SearchUsersFragment.ViewHolder from an inflated
 * fragment_search_users view, and unbind clears them again. The constructor keeps the target so
 * unbind can null those same fields. Each binding can be unbound once, because unbind clears
 * target and a second call throws.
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

/**
 * Runs on the UI thread and assigns every ViewHolder field from its id in the inflated layout.
 * tagsRecyclerView is read from search_users_recyclerview despite its name, so both ids and types
 * must match the layout.
 */
public final class SearchUsersFragment$ViewHolder_ViewBinding implements Unbinder {

    private SearchUsersFragment.ViewHolder target;

    @UiThread
    public SearchUsersFragment$ViewHolder_ViewBinding(SearchUsersFragment.ViewHolder target, View view) {
        this.target = target;
        // Each lookup throws if the id is absent, and the AsType form also checks the view's
        // class, so a mismatched layout fails when the binding is built.
        target.tagsRecyclerView = Utils.findRequiredViewAsType(view, R.id.search_users_recyclerview, "field 'tagsRecyclerView'", EmptyRecyclerView.class);
        target.backgroundFeedbackView = Utils.findRequiredViewAsType(view, R.id.search_users_background_feedback, "field 'backgroundFeedbackView'", BackgroundFeedbackView.class);
        // This and the next field are looked up without a type, so they are only typed as View.
        target.viewSearchError = Utils.findRequiredView(view, R.id.search_users_search_error, "field 'viewSearchError'");
        target.viewSearchLoading = Utils.findRequiredView(view, R.id.search_users_container_search_loading, "field 'viewSearchLoading'");
        target.labelListHeader = Utils.findRequiredViewAsType(view, R.id.search_items_users_list_header, "field 'labelListHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchUsersFragment.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind fails the check above.
        this.target = null;
        target.tagsRecyclerView = null;
        target.backgroundFeedbackView = null;
        target.viewSearchError = null;
        target.viewSearchLoading = null;
        target.labelListHeader = null;
    }
}
