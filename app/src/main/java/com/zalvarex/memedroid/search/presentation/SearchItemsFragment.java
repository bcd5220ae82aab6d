/*
 * Shows tag suggestions for a query typed in the hosting activity and opens a by-tag gallery for a
 * chosen tag. A SearchListView host feeds text into showSearchQuery and submitSearchQuery, and
 * both trim it and lowercase it in the US locale. Typing searches only when the normalized text
 * differs from presenter.lastQuery. Submitting disables host search, shows the loading view and
 * runs a fresh PopularTagsSource. createPresenter wires the presenter and adapter and points
 * presenter.view back here. Methods that touch views return early when viewHolder is null.
 */
package com.zalvarex.memedroid.search.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import javax.inject.Provider;

import app.ui.fragment.AbstractPresenterFragment;
import b.f.m.factories.AppComponent;
import app.core.error.ErrorMessageProvider;
import app.core.main.search.data.TagRepository;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.requests.ComponentFactory;
import app.search.requests.PopularTagsRequest;
import app.search.requests.PopularTagsSource;
import app.search.suggestions.SearchListView;
import app.search.suggestions.SearchQueryView;
import app.search.suggestions.TagSearchCallback;
import app.search.suggestions.TagsSearchPresenter;
import app.tags.suggestions.TagSuggestionsInteractor;
import app.ui.base.StateHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.Locale;
import java.util.Objects;

public class SearchItemsFragment extends AbstractPresenterFragment implements SearchQueryView, TagsSearchPresenter.TagsView {


public static final class ViewHolder {
    @BindView(R.id.search_items_recyclerview)
    public EmptyRecyclerView tagsRecyclerView;

    @BindView(R.id.search_items_background_feedback)
    public BackgroundFeedbackView backgroundFeedbackView;

    @BindView(R.id.search_items_label_list_header)
    public TextView labelListHeader;

    @BindView(R.id.search_items_search_error)
    public View searchErrorView;

    @BindView(R.id.search_items_container_search_loading)
    public View viewSearchLoading;

    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}

    /**
     * Created in createPresenter. Both query methods dereference it without a check.
     */
    public TagsSearchPresenter presenter;

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public ViewHolder viewHolder;

    /**
     * Set in onAttach when the host is a SearchListView and cleared in onDetach.
     */
    public SearchListView listener;

    public TagsRecyclerAdapter tagsAdapter;

    @Override
    public void showSearchQuery(String query) {
        TagsSearchPresenter presenter = this.presenter;
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        String currentQuery = presenter.lastQuery;
        // For example, "Cats " and then " cats" both normalize to "cats", so the second call
        // starts no search.
        if (currentQuery == null || !currentQuery.equals(normalizedQuery)) {
            presenter.lastQuery = normalizedQuery;
            presenter.searchTags(normalizedQuery);
        }
    }

    @Override
    public void submitSearchQuery(String query) {
        TagsSearchPresenter presenter = this.presenter;
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        // An all-space query normalizes to empty and is ignored, leaving host search and the
        // loading view unchanged.
        if (!normalizedQuery.isEmpty()) {
            ((SearchItemsFragment) presenter.view).setHostSearchEnabled(false);
            ((SearchItemsFragment) presenter.view).setSearchLoadingVisible(true);
            // The provider yields a new source per submit, each with its own query and callback.
            // The source is handed to its own executor, so both fields must be set before execute.
            PopularTagsSource dataSource = presenter.popularTagsProvider.get();
            TagSearchCallback callback = new TagSearchCallback(presenter);
            dataSource.query = normalizedQuery;
            dataSource.callback = callback;
            dataSource.executor.execute(dataSource);
        }
    }

    /**
     * Created at field initialization, before any view exists. onCreateView attaches this same
     * instance to the adapter each time the view is built.
     */
    public TagsRecyclerAdapter.OnTagClickListener tagListener = new TagClickHandler(this);

    /**
     * The adapter's listener; row clicks reach the presenter through getFragment().
     */
    public static final class TagClickHandler implements TagsRecyclerAdapter.OnTagClickListener {

        public final SearchItemsFragment fragment;

        public TagClickHandler(SearchItemsFragment fragment) {
            this.fragment = fragment;
        }

        public SearchItemsFragment getFragment() {
            return fragment;
        }
    }

    public void openTagGallery(String filteringTag) {
        // Nothing opens once the view is destroyed or the fragment has no activity.
        if (viewHolder == null) return;
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, ByTagGalleryActivity.class);
        intent.putExtra("btga_Ki_f-PlgAd2TsaA_f4", filteringTag);
        // If a by-tag gallery is already in the task, the activities above it are cleared instead
        // of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void showBackgroundFeedback(boolean loading) {
        if (viewHolder == null) return;
        // Only the loading state is applied; false leaves the feedback view unchanged.
        if (loading) {
            viewHolder.backgroundFeedbackView.showLoading();
        }
    }

    public void setHostSearchEnabled(boolean enabled) {
        // Does nothing when the host is not a SearchListView or after onDetach.
        if (listener != null) listener.setSearchEnabled(enabled);
    }

    public void setSearchLoadingVisible(boolean visible) {
        if (viewHolder == null) return;
        viewHolder.viewSearchLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

// LIFECYCLE

    @Override
    public StateHolder createPresenter(Context context) {
        // Builds the search graph by hand from the app component. Each component method is checked
        // for null because none of them may return one.
        AppComponent appComponent = getComponent();
        // A missing component fails here with a NullPointerException before any dependency is
        // read.
        Objects.requireNonNull(appComponent);

        Context appContext = appComponent.appContext();
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
        BackgroundExecutor threadExecutor = appComponent.backgroundExecutor();
        Objects.requireNonNull(threadExecutor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor postExecutionThread = appComponent.callbackExecutor();
        Objects.requireNonNull(postExecutionThread, "Cannot return null from a non-@Nullable component method");
        TagRepository tagRepository = appComponent.tagRepository();
        Objects.requireNonNull(tagRepository, "Cannot return null from a non-@Nullable component method");
        PopularTagsRequest tagsUseCase = new PopularTagsRequest(threadExecutor, postExecutionThread, tagRepository);
        // Each provider builds a fresh object on every get() while sharing the executors and
        // repository captured here. executorService() is read again each time a
        // TagSuggestionsInteractor is created.
        Provider<ComponentFactory> tagsLoaderProvider = () -> new ComponentFactory(threadExecutor, postExecutionThread, tagRepository);
        Provider<TagSuggestionsInteractor> searchRequestProvider = () -> new TagSuggestionsInteractor(tagRepository, appComponent.executorService());
        Provider<PopularTagsSource> tagsDataSourceProvider = () -> new PopularTagsSource(threadExecutor, postExecutionThread, tagRepository);
        ErrorMessageProvider settingsStore = appComponent.errorMessageProvider();
        Objects.requireNonNull(settingsStore, "Cannot return null from a non-@Nullable component method");

        this.presenter = new TagsSearchPresenter(appContext, tagsUseCase, tagsLoaderProvider,
                searchRequestProvider, tagsDataSourceProvider, settingsStore);

        // The adapter exists before onCreateView, which installs it. It outlives each view, so
        // recreated views reuse it.
        tagsAdapter = new TagsRecyclerAdapter();

        TagsSearchPresenter presenter = this.presenter;
        // submitSearchQuery calls back through presenter.view as a SearchItemsFragment, so this
        // link must be in place before any query arrives.
        presenter.view = this;

        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SearchListView host gets search-enabled updates and feeds queries. Otherwise
        // listener stays null and setHostSearchEnabled does nothing.
        if (context instanceof SearchListView) {
            listener = (SearchListView) context;
            ((SearchListView) context).setQueryListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_items, container, false);

        viewHolder = new ViewHolder(root);

        viewHolder.tagsRecyclerView.setEmptyView(viewHolder.backgroundFeedbackView);
        viewHolder.tagsRecyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.tagsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.tagsRecyclerView.setAdapter(tagsAdapter);

        // The click listener is set after the adapter is attached; it is the fragment's single
        // tagListener.
        tagsAdapter.listener = tagListener;

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter drops the RecyclerView's registration on it. Nulling viewHolder
        // afterwards makes later view calls return early.
        viewHolder.tagsRecyclerView.setAdapter(null);
        viewHolder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The query listener is unregistered before the reference is dropped, so the host stops
        // sending queries to a detached fragment.
        if (listener != null) listener.setQueryListener(null);
        listener = null;
    }

}
