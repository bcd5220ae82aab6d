/*
 * Shows the favorites in a GridView with modal multi-choice selection. onCreate wires the
 * presenter and adapters by hand from the app component, and onCreateView builds the view holder.
 * onViewCreated then connects the grid, selection listener, empty view and click handler before
 * calling presenter.initialize. The presenter reaches into viewHolder and gridAdapter directly,
 * and viewHolder is null between onDestroyView and the next onCreateView. Deleting goes through
 * presenter.confirmDelete, and tapping an item goes through ItemClickAdapterListener to
 * presenter.openItem.
 */
package app.favorites.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import app.paging.util.AuthHolder;
import app.base.BaseFragment;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.factories.presenter.PresenterFactory;
import app.factories.presenter.PresenterModule;
import app.factories.presenter.SyncManagerFactory;
import app.favorites.presenter.FavoritesPresenter;
import app.favorites.presenter.FavoritesPresenterProvider;
import app.image.load.AppImageLoader;
import app.ui.ViewInitializer;
import app.ui.listing.ListenerRegistry;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import dagger.internal.DoubleCheck;

public class FavoritesFragment extends BaseFragment implements FavoritesView {
    public FavoritesPresenter presenter;
    public FavoritesViewHolder viewHolder;
    public FavoritesGridAdapter gridAdapter;
    /**
     * An empty implementation used only as a non-null marker. ItemClickAdapterListener opens an
     * item only when the preview adapter's itemClickListener is set, and onViewCreated sets it to
     * this.
     */
    public FavoritesGridAdapter.GridItemClickListener selectionListener = new FavoritesGridAdapter.GridItemClickListener() {
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The presenter graph is built by hand. A SyncManager factory from the component feeds
        // FavoritesPresenterProvider, which is wrapped in PresenterFactory and then DoubleCheck so
        // that get() returns one cached presenter.
        AppComponent parentComponent = getComponent();
        Objects.requireNonNull(parentComponent);
        ActivityModule activityModule = getNavigator();
        AuthHolder.checkBuilderRequirement(activityModule, ActivityModule.class);
        PresenterModule presenterModule = new PresenterModule();
        AuthHolder.checkBuilderRequirement(parentComponent, AppComponent.class);
        ActivityProvider activityProvider = new ActivityProvider(activityModule);
        if ((Object) activityProvider instanceof DoubleCheck) {
        }
        SyncManagerFactory syncManagerFactory = new SyncManagerFactory(parentComponent);
        FavoritesPresenterProvider presenterProvider = new FavoritesPresenterProvider(syncManagerFactory);
        javax.inject.Provider presenterFactory = new PresenterFactory(presenterModule, presenterProvider);
        javax.inject.Provider scopedPresenter = !(presenterFactory instanceof DoubleCheck) ? DoubleCheck.provider(presenterFactory) : presenterFactory;
        // Both component lookups throw NullPointerException with the given message if the
        // component returns null.
        AppImageLoader imageLoader = parentComponent.provideUploadTracker();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        ListenerRegistry listenerRegistry = parentComponent.provideCommentBuilder();
        Objects.requireNonNull(listenerRegistry, "Cannot return null from a non-@Nullable component method");
        // gridAdapter is created here, before onViewCreated sets it on the grid and before the
        // presenter exists, since the presenter's refreshes write into it.
        FavoritesPreviewAdapter adapter = new FavoritesPreviewAdapter(imageLoader, listenerRegistry);
        gridAdapter = new FavoritesGridAdapter(adapter);
        presenter = (FavoritesPresenter) scopedPresenter.get();
        // The presenter keeps this fragment as its view and casts it back to FavoritesFragment
        // whenever it touches the UI.
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_gridview, container, false);
        viewHolder = new FavoritesViewHolder(view);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the presenter's observer from the store, so no further refresh reaches this
        // fragment.
        presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter callbacks that arrive after this see a null holder and skip their view
        // updates.
        viewHolder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(R.string.favorites);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewHolder.gridView.setAdapter(gridAdapter);
        // MULTIPLE_MODAL starts an action mode on long press and routes check changes to
        // multiChoiceListener. The feedback view becomes the grid's empty view.
        viewHolder.gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Stored on the holder because the presenter's observer calls selectAll(false) on it after
        // each add or remove.
        viewHolder.multiChoiceListener = new MultiChoiceListener();
        viewHolder.gridView.setMultiChoiceModeListener(viewHolder.multiChoiceListener);
        viewHolder.gridView.setEmptyView(viewHolder.feedbackView);
        viewHolder.gridView.setOnItemClickListener(new ItemClickAdapterListener(this));
        gridAdapter.adapter.itemClickListener = selectionListener;

        // Runs after the adapter and listeners are in place, so the first refresh lands on a fully
        // wired grid.
        presenter.initialize();

        // The feedback view's action button retries the load.
        viewHolder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadFavorites();
            }
        });
    }

    /**
     * Runs the grid's contextual action mode: its title, its menu, the live selection count,
     * select-all and delete.
     */
    public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
        /**
         * True while selectAll is partway through the grid, so onItemCheckedStateChanged skips its
         * menu and subtitle work for those items.
         */
        public boolean selectingAll;

        public void selectAll(boolean select) {
            int itemCount = viewHolder.gridView.getCount();

            for (int i = 0; i < viewHolder.gridView.getCount(); i++) {
                // selectingAll is false only for the last index, so the update runs once, after
                // the final item changes. With 4 items, indexes 0 to 2 set it true and index 3
                // sets it false.
                selectingAll = i < itemCount-1;
                viewHolder.gridView.setItemChecked(i, select);
            }
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(R.string.remove_favorites);
            mode.setCustomView(new FrameLayout(getLifecycleActivity()));
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.favorites_modal, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        /**
         * Hides select all once every item is checked. A count of 1 uses the singular string; any
         * other count, including 0, fills the wildcard string, so 5 checked items give it "5".
         */
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            if (selectingAll) {
                return;
            }

            Menu menu = mode.getMenu();

            for (int i = 0; i < menu.size(); ++i) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.getItemId() == R.id.menu_select_all) {
                    menuItem.setVisible(viewHolder.gridView.getCheckedItemCount() != viewHolder.gridView.getCount());
                }
            }

            final int checkedCount = viewHolder.gridView.getCheckedItemCount();

            switch (checkedCount) {
                case 1:
                    mode.setSubtitle(R.string.one_item_selected);
                    break;
                default:
                    mode.setSubtitle(viewHolder.context.getString(R.string.wildcard_items_selected, String.valueOf(checkedCount)));
                    break;
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // The ids come from FavoritesGridAdapter.getItemId, which are item ids because
                    // stable ids are on. When nothing is checked no dialog opens, but the click is
                    // still consumed.
                    final long[] checkedIds = viewHolder.gridView.getCheckedItemIds();
                    if (checkedIds.length > 0) {
                        List<Long> selectedIds = new ArrayList<>(checkedIds.length);
                        for (long id : checkedIds) {
                            selectedIds.add(id);
                        }

                        presenter.confirmDelete(selectedIds);
                    }
                    return true;
                case R.id.menu_select_all:
                    // Checks every item while the action mode stays open.
                    selectAll(true);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Holds the grid and its feedback view. multiChoiceListener is filled in later, in
     * onViewCreated.
     */
    public final class FavoritesViewHolder extends ViewInitializer {
        public GridView gridView;
        public MultiChoiceListener multiChoiceListener;
        public BackgroundFeedbackView feedbackView;

        public FavoritesViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            gridView = (GridView) view.findViewById(R.id.basic_grid_gridview);
            feedbackView = (BackgroundFeedbackView) view.findViewById(R.id.basic_grid_background_feedback);
        }
    }

    /**
     * Implemented by the host activity. showItem receives all grid item ids in order plus the id
     * that was tapped.
     */
    public interface FavoritesActionListener {
        void showItem(List<Long> itemIds, long initialItemId);
    }
}
