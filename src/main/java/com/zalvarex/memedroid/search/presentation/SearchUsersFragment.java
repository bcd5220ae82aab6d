package com.zalvarex.memedroid.search.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.error.ErrorMessageProvider;
import b.f.m.factories.AppComponent;
import app.feed.data.ApiResponseFactory;
import app.image.load.AppImageLoader;
import app.core.main.search.data.RemoteUserServiceFactory;
import app.core.main.search.data.TagServiceFactory;
import app.core.main.search.data.UserRepositoryFactory;
import shared.app.memes.search.domain.PopularSearchesFactory;
import shared.app.memes.search.domain.RecentSearchesFactory;
import shared.app.memes.search.domain.SearchSuggestionsFactory;
import shared.app.memes.search.domain.UserSearchRequest;
import shared.app.memes.search.domain.UsersSearchFactory;
import shared.app.memes.search.inject.ComponentFactory;
import shared.app.memes.search.inject.ComponentModule;
import shared.app.memes.search.inject.SearchComponent;
import shared.app.memes.search.inject.SearchRepositoryFactory;
import shared.app.memes.search.inject.SearchTagsFactory;
import shared.app.memes.search.inject.SearchUserRequestFactory;
import shared.app.memes.search.inject.SearchUsersFactory;
import app.search.suggestions.EmptyClickListener;
import shared.app.memes.search.ui.SearchHost;
import app.search.suggestions.SearchQueryView;
import app.search.suggestions.UsersSearchCallback;
import app.search.suggestions.UsersSearchPresenter;
import app.ui.fragment.AbstractPresenterFragment;
import shared.app.memes.util.checks.AuthHolder;
import app.ui.base.StateHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.Locale;
import java.util.Objects;

/**
 * Lists users that match the host's search text. It is the query view the host drives and also the
 * view the presenter updates.
 */
public class SearchUsersFragment extends AbstractPresenterFragment implements SearchQueryView, UsersSearchPresenter.UsersView {

    public ViewHolder viewHolder;
    public SearchHost listener;
    public boolean autoSearch;

    public UsersRecyclerAdapter usersAdapter;
    public UsersSearchPresenter presenter;

    @Override
    public void showSearchQuery(String query) {
        UsersSearchPresenter presenter = this.presenter;
        // Trimming and lowercasing with a fixed Locale.US makes "  Bob " and "bob" the same query
        // on any device language. A null query throws here.
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        String lastQuery = presenter.lastQuery;
        // Only search again when the normalized query actually changed
        if (lastQuery == null || !lastQuery.equals(normalizedQuery)) {
            // The query is recorded before the search starts, so sending the same text again is
            // ignored.
            presenter.lastQuery = normalizedQuery;
            presenter.searchUsers(normalizedQuery);
        }
    }

    @Override
    public void submitSearchQuery(String query) {
        UsersSearchPresenter presenter = this.presenter;
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        // Text that is empty after trimming, such as "   ", starts no request and leaves the UI as
        // it is.
        if (!normalizedQuery.isEmpty()) {
            ((SearchUsersFragment) presenter.view).setSearchEnabled(false);
            ((SearchUsersFragment) presenter.view).setSearchLoadingVisible(true);
            // Each submit takes a fresh request. Its query and callback are set before it goes to
            // its own executor, so it never runs without them.
            UserSearchRequest request = presenter.userSearchRequestProvider.get();
            UsersSearchCallback callback = new UsersSearchCallback(presenter);
            request.query = normalizedQuery;
            request.callback = callback;
            request.executor.execute(request);
        }
    }

    /**
     * Builds the search graph in dependency order: modules from the app component, then the
     * factories that take them. This also creates usersAdapter, which onCreateView puts on the
     * list, so it must run before the view is created.
     */
    @Override
    public StateHolder createPresenter(Context context) {
        // The search dependency graph is wired by hand on top of the app component
        ComponentFactory.create();
        final AppComponent component = getComponent();
        // Fails at once if the fragment has no app component, rather than later inside a module.
        Objects.requireNonNull(component);
        ComponentModule module = new ComponentModule();
        AuthHolder.checkRequirement(component, AppComponent.class);
        SearchComponent.SearchApiModule apiModule = new SearchComponent.SearchApiModule(component);
        SearchComponent.SearchCacheModule cacheModule = new SearchComponent.SearchCacheModule(component);
        SearchComponent.SearchNetworkModule networkModule = new SearchComponent.SearchNetworkModule(component);
        SearchComponent.SearchRequestModule requestModule = new SearchComponent.SearchRequestModule(component);
        ApiResponseFactory responseFactory = ApiResponseFactory.InstanceHolder.INSTANCE;
        TagServiceFactory tagServiceFactory = new TagServiceFactory(responseFactory);
        RemoteUserServiceFactory remoteUserServiceFactory = new RemoteUserServiceFactory(networkModule, requestModule, tagServiceFactory);
        SearchRepositoryFactory searchRepositoryFactory = new SearchRepositoryFactory(module, remoteUserServiceFactory);
        SearchComponent.SearchDataModule dataModule = new SearchComponent.SearchDataModule(component);
        SearchTagsFactory searchTagsFactory = new SearchTagsFactory(module, dataModule);
        SearchUserRequestFactory userRequestFactory = new SearchUserRequestFactory(module);
        UserRepositoryFactory userRepositoryFactory = new UserRepositoryFactory(searchRepositoryFactory, searchTagsFactory, userRequestFactory);
        SearchUsersFactory searchUsersFactory = new SearchUsersFactory(module, userRepositoryFactory);
        UsersSearchFactory usersSearchFactory = new UsersSearchFactory(apiModule, cacheModule, searchUsersFactory);
        RecentSearchesFactory recentSearchesFactory = new RecentSearchesFactory(apiModule, cacheModule, searchUsersFactory);
        PopularSearchesFactory popularSearchesFactory = new PopularSearchesFactory(apiModule, cacheModule, searchUsersFactory);
        SearchSuggestionsFactory suggestionsFactory = new SearchSuggestionsFactory(apiModule, cacheModule, searchUsersFactory);
        Context appContext = component.provideContext();
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
        ErrorMessageProvider errorMessageProvider = component.provideErrorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        this.presenter = new UsersSearchPresenter(appContext, usersSearchFactory, recentSearchesFactory,
                errorMessageProvider, popularSearchesFactory, suggestionsFactory);

        AppImageLoader imageLoader = component.provideUploadTracker();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        usersAdapter = new UsersRecyclerAdapter(imageLoader);

        // Set last, and submitSearchQuery casts it back to this fragment.
        this.presenter.view = this;
        return presenter;
    }

    /**
     * Does nothing when no view exists, because presenter callbacks can arrive after
     * onDestroyView.
     */
    public void setFeedbackLoading(boolean visible) {
        if (this.viewHolder == null) {
            return;
        }
        if (visible) {
            viewHolder.backgroundFeedbackView.showLoading();
        } else {
            viewHolder.backgroundFeedbackView.hideContent();
        }
    }

    /**
     * Forwards to the host and does nothing while detached or when the activity is not a
     * SearchHost.
     */
    public void setSearchEnabled(boolean enabled) {
        if (listener != null) {
            listener.setLoading(enabled);
        }
    }

    public void setSearchLoadingVisible(boolean visible) {
        if (viewHolder == null) {
            return;
        }

        if (visible) {
            viewHolder.viewSearchLoading.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSearchLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a view. Otherwise the message is set before the feedback view's display
     * mode changes.
     */
    public void showFeedbackMessage(String message) {
        if (viewHolder == null) {
            return;
        }

        BackgroundFeedbackView feedbackView = viewHolder.backgroundFeedbackView;
        feedbackView.setMessage(message);
        feedbackView.setAsShowMessage(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is wired only if the activity implements SearchHost. Otherwise listener stays
        // null and host calls are skipped.
        if (context instanceof SearchHost) {
            listener = (SearchHost) context;
            listener.setSearchListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View rootView = inflater.inflate(R.layout.fragment_search_users, container, false);

        viewHolder = new ViewHolder(rootView);
        // The feedback view stands in for the list whenever the adapter has no rows.
        viewHolder.tagsRecyclerView.setEmptyView(viewHolder.backgroundFeedbackView);
        viewHolder.tagsRecyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.tagsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.tagsRecyclerView.setAdapter(usersAdapter);
        // With a click listener, the loading overlay takes touches, so rows under it can't be
        // tapped. Sound effects are turned off so those taps make no sound.
        viewHolder.viewSearchLoading.setOnClickListener(new EmptyClickListener(this));
        viewHolder.viewSearchLoading.setSoundEffectsEnabled(false);
        // Set each time the view is created, because the adapter outlives the view.
        usersAdapter.listener = itemClickListener;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter lives longer than this view, so it is detached from the RecyclerView here.
        // Clearing viewHolder makes the guarded setters skip work.
        viewHolder.tagsRecyclerView.setAdapter(null);
        viewHolder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so calls after detach don't reach the old activity.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is read on every start. Without arguments it keeps its previous value, false by
        // default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            autoSearch = arguments.getBoolean(AUTO_SEARCH_CALLBACK, false);
        }
        presenter.useActivityCallback = autoSearch;
    }

    /**
     * Arguments key for the boolean auto-search flag.
     */
    private static final String AUTO_SEARCH_CALLBACK = "QlAjuLjQEOoSDednTvbo";

    public UsersRecyclerAdapter.UserClickListener itemClickListener = new UsersRecyclerAdapter.UserClickListener() {

    };

    /**
     * Holds the views of fragment_search_users, which ButterKnife binds in the constructor.
     */
    public static final class ViewHolder {

        @BindView
        public EmptyRecyclerView tagsRecyclerView;

        @BindView
        public BackgroundFeedbackView backgroundFeedbackView;

        @BindView
        public View viewSearchError;

        @BindView
        public View viewSearchLoading;

        @BindView
        public TextView labelListHeader;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface SearchListener {

        void onQuerySelected(String query);

    }

}
