/*
 * Hosts the uploads screen. onCreate builds the load task factory and presenter from the app
 * component and creates the adapter. onCreateView binds the views, and onViewCreated requests the
 * first page and wires the adapter, layout manager and the scroll and click listeners. Each resume
 * starts a refresh from offset 0 unless a load is already running. views is cleared in
 * onDestroyView so that later callbacks find it null and return.
 */
package app.myuploads.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.inject.checks.BuilderChecks;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.factories.providers.DataProvider;
import app.factories.providers.ExecutorProvider;
import app.factories.providers.RepositoryProvider;
import app.image.load.AppImageLoader;
import myuploads.load.MyUploadsLoadTaskFactory;
import myuploads.ui.MyUploadsController;
import myuploads.ui.MyUploadsView;
import app.ui.ViewInitializer;
import app.di.ErrorMessageProvider;

import dagger.internal.DoubleCheck;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;
import com.tonicartos.superslim.LayoutManager;

import java.util.Objects;

public class MyUploadsFragment extends BaseFragment implements MyUploadsView {

    /**
     * Created in onCreate. Its view field points back at this fragment, and the listeners cast it
     * back to MyUploadsFragment.
     */
    public MyUploadsController presenter;

    public MyUploadsAdapter adapter;
    /**
     * Non-null only between onCreateView and onDestroyView, so every user checks it first.
     */
    public MyUploadsViews views;

    public MyUploadsFragment() {
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        ActivityModule activityModule = getNavigator();
        BuilderChecks.checkRequirement(activityModule, ActivityModule.class);
        BuilderChecks.checkRequirement(appComponent, AppComponent.class);
        ActivityProvider activityProvider = new ActivityProvider(activityModule);
        if ((Object) activityProvider instanceof DoubleCheck) {}
        ExecutorProvider executorProvider = new ExecutorProvider(appComponent);
        DataProvider dataProvider = new DataProvider(appComponent);
        RepositoryProvider repositoryProvider = new RepositoryProvider(appComponent);
        MyUploadsLoadTaskFactory loadTaskFactory = new MyUploadsLoadTaskFactory(
                executorProvider,
                dataProvider,
                repositoryProvider
        );
        ErrorMessageProvider userCache = appComponent.provideErrorMessageProvider();
        Objects.requireNonNull(userCache, "Cannot return null from a non-@Nullable component method");
        presenter = new MyUploadsController(loadTaskFactory, userCache);
        AppImageLoader imageLoader = appComponent.provideUploadTracker();
        Objects.requireNonNull(imageLoader, "Cannot return null from a non-@Nullable component method");
        adapter = new MyUploadsAdapter(imageLoader);
        setHasOptionsMenu(true);
        // The view is attached only after the presenter and adapter exist, before any lifecycle
        // callback that starts a load.
        presenter.view = this;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_uploads, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_uploads, container, false);
        views = new MyUploadsViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.listener = null;
        views.recyclerView.clearOnScrollListeners();
        views.recyclerView.setAdapter(null);
        views = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_my_uploads_help) {
            // The fixed tag stops a second help dialog from opening while one is already shown.
            if (getFragmentManager().findFragmentByTag("OkLdF9nfXCbvDeClf3") == null) {
                ViewInitializer views = this.views;
                if (views != null) {
                    // The dialog texts come from the bound views' context, so no dialog is shown
                    // once views is gone.
                    Context context = views.context;
                    AlertDialogFragment dialog = new AlertDialogFragment();
                    dialog.setTitle(context.getString(R.string.my_uploads_help_title));
                    dialog.setMessage(context.getString(R.string.my_uploads_help_message));
                    dialog.setPositiveButtonText(context.getString(R.string.ok));
                    dialog.show(getFragmentManager(), "OkLdF9nfXCbvDeClf3");
                }
            }
            return true;
        } else if (item.getItemId() == R.id.menu_my_uploads_reload) {
            // The reload menu entry resets the presenter, the same action as the feedback view's
            // button.
            presenter.reset();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyUploadsController presenter = this.presenter;
        if (!presenter.loading) {
            ((MyUploadsFragment) presenter.view).setLoadingState(true);
            presenter.loading = true;
            presenter.loaderProvider.get().execute(0, presenter.refreshListener);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout manager is stored in views before the scroll listener is added, because
        // LoadMoreScrollListener reads it on each scroll. The feedback view doubles as the empty
        // view of the list.
        super.onViewCreated(view, savedInstanceState);

        presenter.loadNextPage();

        views.uploadButton.setOnClickListener(new UploadButtonClickListener(this));
        views.feedbackView.setActionButtonOnClickListener(new ReloadClickListener(this));
        views.statusContainer.setVisibility(View.GONE);
        adapter.listener = adapterListener;
        views.recyclerView.setAdapter(adapter);
        views.recyclerView.setEmptyView(views.feedbackView);
        views.layoutManager = new LayoutManager(views.context);
        views.recyclerView.setLayoutManager(views.layoutManager);
        views.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    /**
     * Only true has an effect here: it shows the feedback view's loading display. False is
     * ignored, and so is any call after the view is destroyed.
     */
    public void setLoadingState(boolean loadingState) {
        if (views == null) return;
        if (loadingState) {
            views.feedbackView.showLoading();
        }
    }


    /**
     * Holds the screen's views for one view lifetime. Its layoutManager is not set in initView but
     * in onViewCreated.
     */
    public static final class MyUploadsViews extends ViewInitializer {

        public View uploadButton;
        public EmptyRecyclerView recyclerView;
        public View statusContainer;
        public TextView publishedLabel;
        public TextView moderatingLabel;
        public TextView discardedLabel;
        public BackgroundFeedbackView feedbackView;

        public LayoutManager layoutManager;

        public MyUploadsViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            uploadButton = root.findViewById(R.id.myuploads_button_upload_new);
            recyclerView = (EmptyRecyclerView) root.findViewById(R.id.myuploads_recycler_view);
            statusContainer = root.findViewById(R.id.my_uploads_container_uploads_status);
            publishedLabel = (TextView) root.findViewById(R.id.my_uploads_label_published);
            moderatingLabel = (TextView) root.findViewById(R.id.my_uploads_label_moderating);
            discardedLabel = (TextView) root.findViewById(R.id.my_uploads_label_discarded);
            feedbackView = (BackgroundFeedbackView) root.findViewById(R.id.myuploads_background_feedback);
        }

    }

    // Adapter listener that gives the click listeners access to this fragment
    public static final class AdapterListener implements MyUploadsAdapter.Listener {

        public final MyUploadsFragment fragment;

        AdapterListener(MyUploadsFragment fragment) {
            this.fragment = fragment;
        }

    }

    /**
     * Created with the fragment. The click listeners cast the adapter's listener to this class to
     * reach the fragment, so another Listener type would break that cast.
     */
    public MyUploadsAdapter.Listener adapterListener = new AdapterListener(this);

}
