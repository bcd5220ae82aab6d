/*
 * Shows user search results for a host activity and hands the activity's query events to a
 * presenter. createPresenter wires the presenter, its repository and request providers, and the
 * list adapter by hand from the app component. The presenter calls back into this fragment through
 * its view field, which createPresenter sets. The presenter and adapter outlive the view, so
 * viewHolder is null outside onCreateView to onDestroyView, and the view-facing setters do nothing
 * then. onAttach and onDetach register and unregister the fragment with the host, and onStart
 * passes the auto-search argument to the presenter.
 */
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
import app.feed.data.ApiResponseParser;
import app.image.load.AppImageLoader;
import app.core.main.search.data.RemoteUserServiceFactory;
import app.core.main.search.data.TagServiceFactory;
import app.core.main.search.data.UserCacheHolder;
import app.core.main.search.data.UserRepository;
import app.core.main.search.data.UserRepositoryFactory;
import app.core.main.search.data.UserStore;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.requests.PopularUsersRequest;
import app.search.requests.RecentSearchesRequest;
import app.search.requests.UsersRequest;
import app.search.requests.UsersSearchRequest;
import app.search.suggestions.EmptyClickListener;
import app.search.suggestions.SearchListView;
import app.search.suggestions.SearchQueryView;
import app.search.suggestions.UsersSearchCallback;
import app.search.suggestions.UsersSearchPresenter;
import app.ui.fragment.AbstractPresenterFragment;
import app.ui.base.StateHolder;

import javax.inject.Provider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.Locale;
import java.util.Objects;

public class SearchUsersFragment extends AbstractPresenterFragment implements SearchQueryView, UsersSearchPresenter.UsersView {

    public ViewHolder viewHolder;
    public SearchListView listener;
    public boolean autoSearch;

    public UsersRecyclerAdapter usersAdapter;
    public UsersSearchPresenter presenter;

    @Override
    public void showSearchQuery(String query) {
        // Trims and lowercases the query, then starts a search only if the result differs from
        // presenter.lastQuery. For example, typing "  Cats " after "cats" gives "cats" again and
        // starts nothing.
        UsersSearchPresenter presenter = this.presenter;
        // Locale.US keeps lowercasing the same whatever the device language is, so equal queries
        // still compare equal.
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        String lastQuery = presenter.lastQuery;
        // Only search again when the normalized query actually changed
        if (lastQuery == null || !lastQuery.equals(normalizedQuery)) {
            // lastQuery is stored before searchUsers runs, so the same text arriving again during
            // that search is skipped.
            presenter.lastQuery = normalizedQuery;
            presenter.searchUsers(normalizedQuery);
        }
    }

    @Override
    public void submitSearchQuery(String query) {
        // Unlike showSearchQuery, this does not compare against lastQuery, so the same query can
        // be submitted again. A query that is empty after trimming, such as "   ", does nothing.
        // The casts of presenter.view hold because createPresenter sets the view to this fragment.
        UsersSearchPresenter presenter = this.presenter;
        String normalizedQuery = query.trim().toLowerCase(Locale.US);
        if (!normalizedQuery.isEmpty()) {
            ((SearchUsersFragment) presenter.view).setSearchEnabled(false);
            ((SearchUsersFragment) presenter.view).setSearchLoadingVisible(true);
            // Each submit gets a new request from the provider, and its query and callback are set
            // before it is run on its own executor.
            UsersRequest request = presenter.usersRequestProvider.get();
            UsersSearchCallback callback = new UsersSearchCallback(presenter);
            request.query = normalizedQuery;
            request.callback = callback;
            request.executor.execute(request);
        }
    }

    /**
     * Builds the search graph in dependency order: the app component's parts, then the
     * factories and requests over them. This also creates usersAdapter, which onCreateView puts on the
     * list, so it must run before the view is created.
     */
    @Override
    public StateHolder createPresenter(Context context) {
        // The search dependency graph is wired by hand on top of the app component
        final AppComponent component = getComponent();
        // Throws NullPointerException if no component is available, before any part of the graph
        // is built.
        Objects.requireNonNull(component);
        ApiResponseFactory responseFactory = ApiResponseFactory.InstanceHolder.INSTANCE;
        TagServiceFactory tagServiceFactory = new TagServiceFactory(() -> (ApiResponseParser) responseFactory.get());
        // The method references defer the apiConfig and requestExecutor lookups until the factory
        // calls them.
        RemoteUserServiceFactory remoteUserServiceFactory = new RemoteUserServiceFactory(component::apiConfig, component::requestExecutor, tagServiceFactory);
        // The recent users live in the app's preferences; searches are cached for this presenter.
        UserCacheHolder userCache = new UserCacheHolder();
        // Each store lookup builds a new UserStore over shared preferences, but the cache supplier
        // always returns the same userCache. There is therefore one cache for each createPresenter
        // call.
        UserRepositoryFactory userRepositoryFactory = new UserRepositoryFactory(remoteUserServiceFactory, () -> new UserStore(component.sharedPreferences()), () -> userCache);
        // The one repository is shared by all four request providers below.
        final UserRepository repository = (UserRepository) userRepositoryFactory.get();
        final BackgroundExecutor backgroundExecutor = component.backgroundExecutor();
        final CallbackExecutor callbackExecutor = component.callbackExecutor();
        // Each provider builds a new request on every get(). The recent-searches request takes no
        // callback executor.
        Provider<PopularUsersRequest> popularUsersProvider = () -> new PopularUsersRequest(backgroundExecutor, callbackExecutor, repository);
        Provider<UsersRequest> usersRequestProvider = () -> new UsersRequest(backgroundExecutor, callbackExecutor, repository);
        Provider<UsersSearchRequest> usersSearchProvider = () -> new UsersSearchRequest(backgroundExecutor, callbackExecutor, repository);
        Provider<RecentSearchesRequest> recentSearchesProvider = () -> new RecentSearchesRequest(backgroundExecutor, repository);
        Context appContext = component.appContext();
        Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable component method");
        ErrorMessageProvider errorMessageProvider = component.provideErrorMessageProvider();
        Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
        // The presenter receives providers rather than requests, so each operation can run on a
        // fresh request.
        this.presenter = new UsersSearchPresenter(appContext, popularUsersProvider, usersRequestProvider,
                errorMessageProvider, usersSearchProvider, recentSearchesProvider);

        AppImageLoader imageLoader = component.provideUploadTracker();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        usersAdapter = new UsersRecyclerAdapter(imageLoader);

        // Set after construction, because the presenter's view calls need it before any search can
        // answer.
        this.presenter.view = this;
        return presenter;
    }

    /**
     * Does nothing when there is no view. Passing true shows the loading state, and passing false
     * hides the feedback content.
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
     * SearchListView.
     */
    public void setSearchEnabled(boolean enabled) {
        if (listener != null) {
            listener.setSearchEnabled(enabled);
        }
    }

    public void setSearchLoadingVisible(boolean visible) {
        if (viewHolder == null) {
            return;
        }

        // GONE rather than INVISIBLE, so the hidden loading overlay takes no layout space.
        if (visible) {
            viewHolder.viewSearchLoading.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSearchLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when there is no view. Otherwise it sets the message text and then calls
     * setAsShowMessage(false) on the feedback view.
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
        // The host is wired only if the activity implements SearchListView. Otherwise listener stays
        // null and host calls are skipped.
        if (context instanceof SearchListView) {
            listener = (SearchListView) context;
            // Registers this fragment with the host, so query events from the host reach
            // showSearchQuery and submitSearchQuery.
            listener.setSearchListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_search_users, container, false);

        viewHolder = new ViewHolder(rootView);
        // The feedback view is the list's empty view, so it shows while the adapter has no rows.
        viewHolder.tagsRecyclerView.setEmptyView(viewHolder.backgroundFeedbackView);
        viewHolder.tagsRecyclerView.setLayoutManager(new LinearLayoutManager(viewHolder.tagsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
        viewHolder.tagsRecyclerView.setAdapter(usersAdapter);
        // The loading overlay gets a click listener with sound effects turned off, so taps on it
        // make no click sound.
        viewHolder.viewSearchLoading.setOnClickListener(new EmptyClickListener(this));
        viewHolder.viewSearchLoading.setSoundEffectsEnabled(false);
        // The adapter was built in createPresenter, and its listener is set again each time a view
        // is created.
        usersAdapter.listener = itemClickListener;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view, so it is detached from the RecyclerView. Clearing
        // viewHolder turns the view setters into no-ops until the next onCreateView.
        viewHolder.tagsRecyclerView.setAdapter(null);
        viewHolder = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistered and cleared so calls after detach don't reach the old activity.
        if (listener != null) {
            listener.setSearchListener(null);
        }
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The argument is read on every start. Without arguments, autoSearch keeps its earlier
        // value, which is false unless it was set.
        Bundle arguments = getArguments();
        if (arguments != null) {
            autoSearch = arguments.getBoolean(AUTO_SEARCH_CALLBACK, false);
        }
        presenter.useActivityCallback = autoSearch;
    }

    /**
     * The Bundle key that onStart reads the auto-search flag from.
     */
    private static final String AUTO_SEARCH_CALLBACK = "QlAjuLjQEOoSDednTvbo";

    /**
     * Created with the fragment itself and handed to each new adapter in onCreateView.
     */
    public UsersRecyclerAdapter.OnUserClickListener itemClickListener = new UserClickHandler(this);

    /**
     * The adapter's listener; row clicks reach the presenter through getFragment().
     */
    public static final class UserClickHandler implements UsersRecyclerAdapter.OnUserClickListener {

        public final SearchUsersFragment fragment;

        public UserClickHandler(SearchUsersFragment fragment) {
            this.fragment = fragment;
        }

        public SearchUsersFragment getFragment() {
            return fragment;
        }
    }

    /**
     * Holds the five views of fragment_search_users that ButterKnife binds. A new holder is made
     * in each onCreateView and dropped in onDestroyView.
     */
    public static final class ViewHolder {

        @BindView(R.id.search_users_recyclerview)
        public EmptyRecyclerView tagsRecyclerView;

        @BindView(R.id.search_users_background_feedback)
        public BackgroundFeedbackView backgroundFeedbackView;

        @BindView(R.id.search_users_search_error)
        public View viewSearchError;

        @BindView(R.id.search_users_container_search_loading)
        public View viewSearchLoading;

        @BindView(R.id.search_items_users_list_header)
        public TextView labelListHeader;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public interface SearchListener {

        void onQuerySelected(String query);

    }

}
