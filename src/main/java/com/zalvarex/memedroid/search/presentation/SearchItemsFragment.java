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

import lib.app.features.base.fragments.PresenterFragment;
import lib.app.features.component.AppComponent;
import lib.app.features.search.di.DaggerSearchComponent;
import lib.app.features.search.di.SearchComponentBuilder;
import lib.app.features.search.di.SearchModule;
import lib.app.features.search.domain.PopularTagsRequest;
import lib.app.features.search.domain.SearchRequest;
import lib.app.features.search.domain.TagsDataSource;
import lib.app.features.search.domain.TagsLoader;
import lib.app.features.search.domain.TagsUseCase;
import app.search.suggestions.SearchListView;
import lib.app.features.search.presenter.SearchQueryListener;
import app.search.suggestions.TagSearchCallback;
import app.search.suggestions.TagsSearchPresenter;
import lib.app.features.utils.checks.BuilderChecks;
import lib.app.mvp.presenter.Presenter;
import lib.app.platform.executor.PostExecutionThread;
import lib.app.platform.executor.ThreadExecutor;
import lib.app.platform.settings.SettingsStore;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ByTagGalleryActivity;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.Locale;
import java.util.Objects;

/**
 * Tag search screen. The host pushes query text in through SearchQueryListener, and the presenter
 * calls back through TagsView. viewHolder is non-null only between onCreateView and onDestroyView,
 * and view methods check it.
 */
public class SearchItemsFragment extends PresenterFragment implements SearchQueryListener, TagsSearchPresenter.TagsView {


public static final class ViewHolder {
    @BindView
    public EmptyRecyclerView tagsRecyclerView;

    @BindView
    public BackgroundFeedbackView backgroundFeedbackView;

    @BindView
    public TextView labelListHeader;

    @BindView
    public View searchErrorView;

    @BindView
    public View viewSearchLoading;

    public ViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}

    public TagsSearchPresenter presenter;

    public ViewHolder viewHolder;

    public SearchListView listener;

    public TagsRecyclerAdapter tagsAdapter;

    @Override
    public void showSearchQuery(String query) {
        TagsSearchPresenter presenter = this.presenter;
        // Trimmed and lowercased with a fixed locale, so " Cats " and "cats" count as the same
        // query on every device.
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        String currentQuery = presenter.currentQuery;
        // Tags reload only when the normalized text differs from the last one.
        if (currentQuery == null || !currentQuery.equals(normalizedQuery)) {
            presenter.currentQuery = normalizedQuery;
            presenter.loadTags(normalizedQuery);
        }
    }

    @Override
    public void submitSearchQuery(String query) {
        TagsSearchPresenter presenter = this.presenter;
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        // An empty or blank query submits nothing.
        if (!normalizedQuery.isEmpty()) {
            ((SearchItemsFragment) presenter.view).setHostLoading(false);
            ((SearchItemsFragment) presenter.view).setSearchLoadingVisible(true);
            TagsDataSource dataSource = presenter.tagsDataSourceProvider.get();
            TagSearchCallback callback = new TagSearchCallback(presenter);
            // Query and callback must be set before the data source is handed to its executor.
            dataSource.query = normalizedQuery;
            dataSource.callback = callback;
            dataSource.executor.execute(dataSource);
        }
    }

    public TagsRecyclerAdapter.TagClickListener tagListener = new TagsRecyclerAdapter.TagClickListener() {
        @Override
        public void onTagSelected(String tag) {
            presenter.openTag(tag);
        }
    };

    public void openTagGallery(String filteringTag) {
        // Does nothing once the view is destroyed or the fragment is detached.
        if (viewHolder == null) return;
        Activity activity = getLifecycleActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, ByTagGalleryActivity.class);
        intent.putExtra("btga_Ki_f-PlgAd2TsaA_f4", filteringTag);
        // If a ByTagGalleryActivity is already in the task, the activities above it are cleared
        // instead of another being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Only the loading state is acted on. Passing false leaves the feedback view unchanged.
     */
    public void showBackgroundFeedback(boolean loading) {
        if (viewHolder == null) return;
        if (loading) {
            viewHolder.backgroundFeedbackView.showLoading();
        }
    }

    public void setHostLoading(boolean loading) {
        if (listener != null) listener.setLoading(loading);
    }

    public void setSearchLoadingVisible(boolean visible) {
        if (viewHolder == null) return;
        viewHolder.viewSearchLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

// LIFECYCLE

    @Override
    public Presenter createPresenter(Context context) {
        // Builds the search component by hand. Each component method is checked for null because
        // none of them may return one.
        SearchComponentBuilder.create();
        AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        SearchModule searchModule = new SearchModule();
        BuilderChecks.checkBuilderRequirement(appComponent, AppComponent.class);
        DaggerSearchComponent searchComponent = new DaggerSearchComponent(searchModule, appComponent, null);

        Context appContext = appComponent.context();
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
        ThreadExecutor threadExecutor = appComponent.threadExecutor();
        Objects.requireNonNull(threadExecutor, "Cannot return null from a non-@Nullable component method");
        PostExecutionThread postExecutionThread = appComponent.postExecutionThread();
        Objects.requireNonNull(postExecutionThread, "Cannot return null from a non-@Nullable component method");
        PopularTagsRequest popularTagsRequest = searchComponent.popularTagsRequest();
        TagsUseCase tagsUseCase = new TagsUseCase(threadExecutor, postExecutionThread, popularTagsRequest);
        Provider<TagsLoader> tagsLoaderProvider = searchComponent.tagsLoaderProvider;
        Provider<SearchRequest> searchRequestProvider = searchComponent.searchRequestProvider;
        Provider<TagsDataSource> tagsDataSourceProvider = searchComponent.tagsDataSourceProvider;
        SettingsStore settingsStore = appComponent.settingsStore();
        Objects.requireNonNull(settingsStore, "Cannot return null from a non-@Nullable component method");

        this.presenter = new TagsSearchPresenter(appContext, tagsUseCase, tagsLoaderProvider,
                searchRequestProvider, tagsDataSourceProvider, settingsStore);

        Objects.requireNonNull(appComponent.threadExecutor(), "Cannot return null from a non-@Nullable component method");
        Objects.requireNonNull(appComponent.postExecutionThread(), "Cannot return null from a non-@Nullable component method");
        searchComponent.popularTagsRequest();

        tagsAdapter = new TagsRecyclerAdapter();

        TagsSearchPresenter presenter = this.presenter;
        // submitSearchQuery casts presenter.view back to this fragment, so it must be this class.
        presenter.view = this;

        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SearchListView host gets loading updates and feeds queries. Otherwise listener
        // stays null and setHostLoading does nothing.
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

        // The adapter is created once per presenter, but its listener is reassigned with each new
        // view.
        tagsAdapter.listener = tagListener;

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter lets the old recycler view be released, while the adapter outlives
        // it.
        viewHolder.tagsRecyclerView.setAdapter(null);
        viewHolder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

}
