/*
 * Shows one uploader's items as a grid of preview cells and loads more items as the user scrolls.
 * onCreate builds a ListLoader and a PreviewAdapter from the app component and reads the uploader
 * key from the arguments. onViewCreated sizes the grid, wires the scroll and retry listeners and
 * asks the loader for the first page. The loader then reaches back through host and views to fill
 * the adapter and the feedback view, so views is null outside the view's lifetime and its readers
 * check it. Clicks reach this fragment through itemListener.
 */
package app.feed.list;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.base.BaseFragment;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.di.ErrorMessageProvider;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.image.load.AppImageLoader;
import app.item.model.Item;
import app.paging.AsyncPageLoader;
import app.paging.PageSource;
import app.paging.util.AuthHolder;
import app.ui.ViewInitializer;
import app.ui.listing.GridSpacingDecoration;

import b.b.a.m.k.d.r;

import dagger.internal.DoubleCheck;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import java.util.List;
import java.util.Objects;

/**
 * A {@link BaseFragment} that contains a recycler view.
 */
public class BasicListFragment extends BaseFragment implements ListHost  {
    /**
     * Set in onCreateView and cleared in onDestroyView. Code that runs from load callbacks may
     * find it null.
     */
    public ListViews views;
    /**
     * Used by the loader as its fetch key, and handed to the activity when an item is selected.
     */
    public String uploaderKey;
    public ListLoader presenter;
    public PreviewAdapter adapter;

    /**
     * Must stay a SelectionListener, because ItemClickListener casts to it to find this fragment's
     * loader.
     */
    public PreviewAdapter.ItemListener itemListener = new SelectionListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The component is required because every collaborator below is taken from it.
        AppComponent app = getComponent();
        Objects.requireNonNull(app);

        ActivityModule navigator = getNavigator();
        AuthHolder.checkRequirement(navigator, ActivityModule.class);
        AuthHolder.checkRequirement(app, AppComponent.class);
        ActivityProvider actProvider = new ActivityProvider(navigator);
        if ((Object) actProvider instanceof DoubleCheck) {}
        BackgroundExecutor executor = app.backgroundExecutor();
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable component method");
        CallbackExecutor callbackExecutor = app.callbackExecutor();
        Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
        PageSource pageSource = app.pageSource();
        Objects.requireNonNull(pageSource, "Cannot return null from a non-@Nullable component method");
        AsyncPageLoader pageLoader = new AsyncPageLoader(executor, callbackExecutor, pageSource);
        ItemMapper mapper = new ItemMapper();
        ErrorMessageProvider errorMsgProvider = app.provideErrorMessageProvider();
        Objects.requireNonNull(errorMsgProvider, "Cannot return null from a non-@Nullable component method");
        MemoryCache<List<Item>> cache = app.itemListCache();
        Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable component method");
        // The loader and adapter are created in onCreate rather than with the view. They live on
        // the fragment instance, so the items already loaded remain when the view is recreated.
        presenter = new ListLoader(pageLoader, mapper, errorMsgProvider, cache);
        AppImageLoader imageLoader = app.provideUploadTracker();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        adapter = new PreviewAdapter(imageLoader);

        // Requires arguments. A fragment created without them throws here.
        uploaderKey = getArguments().getString("Oki(j7H&h98JgCbG");
        presenter.key = uploaderKey;
        // host must be set before any load, because setLoading and the callbacks cast it to
        // BasicListFragment.
        presenter.host = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basiclist_recycler, container, false);
        views = new ListViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ListScrollListener reads fragment.views, so it is removed before views is cleared.
        views.recyclerView.clearOnScrollListeners();
        views = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Measures the full display width, which is used to choose the column count.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density  = getResources().getDisplayMetrics().density;

        // Divided as floats so the result rounds to the nearest column count, never below one.
        // For example, 1080 px over a 300 px cell gives 4.
        final int spanCount = Math.max(1, Math.round((float) metrics.widthPixels /
                getResources().getDimensionPixelSize(R.dimen.image_grid_size)));

        // The layout manager is stored in views so ListScrollListener can read the first visible
        // position from it.
        views.layoutManager = new GridLayoutManager(views.context, spanCount);
        views.recyclerView.setLayoutManager(views.layoutManager);
        // While the adapter has no items, the feedback view stands in for the grid.
        views.recyclerView.setEmptyView(views.feedbackView);
        // The decoration gets the same spanCount, so its spacing matches the grid's columns.
        views.recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, r.X(getActivity(), 5.0F), true));
        views.recyclerView.setAdapter(adapter);
        // Shows loading before the first request, so the empty grid does not flash a message.
        views.feedbackView.showLoading();
        views.recyclerView.addOnScrollListener(new ListScrollListener(this));
        views.feedbackView.setActionButtonOnClickListener(new RetryClickListener(this));

        // With offset 0 and an empty model, 0 + 40 > 0 holds, so the first page is requested
        // unless a fetch is already running.
        presenter.loadMoreIfNeeded();
        // Clicks that arrive before this line find a null listener and are ignored by
        // ItemClickListener.
        adapter.itemListener = itemListener;
    }

    /**
     * Item listener through which {@link ItemClickListener} reaches the owning fragment.
     */
    public final class SelectionListener implements PreviewAdapter.ItemListener {
        /**
         * Gives ItemClickListener a route from the adapter back to this fragment and its
         * presenter.
         */
        public BasicListFragment owner() {
            return BasicListFragment.this;
        }
    }

    /**
     * Finds the recycler view and the feedback view in the inflated layout. layoutManager is
     * filled in later, by onViewCreated.
     */
    public static final class ListViews extends ViewInitializer {
        public EmptyRecyclerView recyclerView;
        public BackgroundFeedbackView feedbackView;
        public GridLayoutManager layoutManager;

        public ListViews(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            recyclerView = (EmptyRecyclerView) view.findViewById(android.R.id.list);
            feedbackView = (BackgroundFeedbackView) view.findViewById(R.id.basic_list_background_feedback);
        }
    }

    /**
     * Implemented by the hosting activity to receive a selection. ItemClickListener calls it only
     * when the activity implements it.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(String uploaderKey, String cacheKey, long selectedItemUid);
    }
}
