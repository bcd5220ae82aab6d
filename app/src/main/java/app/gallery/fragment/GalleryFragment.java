/*
 * Shows the template gallery grid and drives loading through the presenter that
 * BaseFragment.onCreate assigns. onViewCreated fills holder and wires the retry and item-click
 * listeners, and onActivityCreated then calls loadPage. loadPage resets the loading views and runs
 * the presenter's load task on the primary executor. A grid click opens the editor for that page
 * through the host activity, counts one view for the page's kind and saves the counts on the
 * secondary executor.
 */
package app.gallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.loading.CacheSaver;
import app.loading.TemplateSelectorFragment;
import app.loading.ViewedPageStore;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;
import app.usecase.params.UseCaseParams;
import app.usecase.task.ImageTask;
import app.usecase.task.TemplateLoadTask;
import app.gallery.list.Screen;
import app.gallery.list.adapter.GalleryAdapter;
import app.gallery.list.adapter.ItemAdapter;
import app.gallery.presenter.Presenter;

/**
 * Displays the gallery grid and delegates to the presenter.
 */
public abstract class GalleryFragment extends  BaseFragment implements Screen {
    public Presenter presenter;
    public ItemAdapter adapter;
    /**
     * Null until onViewCreated; loadPage and getContext check it before use.
     */
    public ViewHolder holder;

    public void loadPage(){
        Presenter p = presenter;
        ViewHolder holder = ((GalleryFragment) p.screen).holder;
        // Both view steps are skipped when no view exists yet, but the task below still runs.
        if (holder != null) {
            holder.retryButton.setVisibility(View.GONE);
        }
        GalleryFragment galleryFragment = (GalleryFragment) p.screen;
        ViewHolder viewHolder = galleryFragment.holder;
        if (viewHolder != null) {
            viewHolder.progressView.setVisibility(View.VISIBLE);
            galleryFragment.holder.errorText.setVisibility(View.GONE);
        }
        ImageTask.TaskListener callback = p.callback;
        TemplateLoadTask useCase = (TemplateLoadTask) p.useCase;
        // Thrown before the listener is set, so without a presenter callback nothing is queued.
        if (callback == null) {
            throw new IllegalArgumentException("UseCase callback cannot be null!!!");
        }
        useCase.listener = callback;
        ((ExecutorProvider) TaskExecutors.instance).primaryExecutor.execute(useCase);
    }
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GalleryAdapter adapter = (GalleryAdapter) GalleryFragment.this.adapter;
            UseCaseParams cached = adapter.pages.get(position);
            TemplateSelectorFragment loadingFragment = (TemplateSelectorFragment) presenter.screen;

            FragmentActivity activity = loadingFragment.getLifecycleActivity();
            if (activity instanceof TemplateSelectorFragment.SelectorListener) {
                TemplateSelectorFragment.SelectorListener callback = (TemplateSelectorFragment.SelectorListener) activity;
                callback.openEditor(cached);
            }
            ViewedPageStore viewedPageStore = loadingFragment.store;
            int kind = cached.kind;
            // SparseIntArray.get returns 0 for a missing key, so the first click on kind 3 stores
            // 1 and the next stores 2; the read and the put both run under the store's lock.
            synchronized (viewedPageStore) {
                SparseIntArray kt = viewedPageStore.entries;
                kt.put(kind, kt.get(kind)+1 );
            }

            TaskExecutor taskExecutor = TaskExecutors.instance;
            // A save is queued only after the count has changed, one save per click.
            CacheSaver cacheSaver = new CacheSaver(viewedPageStore);
            ((ExecutorProvider) taskExecutor).secondaryExecutor.execute(cacheSaver);

        }

    };

    public final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            loadPage();
        }
    };


    @Override
    public Context getContext() {
        // Before onViewCreated, as in BaseFragment.onCreate, this falls back to the activity's
        // application context, which needs the fragment to be attached.
        return holder != null ? holder.gridView.getContext() : getLifecycleActivity().getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fragments get this callback after onViewCreated, so the loading views are normally
        // already in holder when the task starts.
        loadPage();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The cast requires the concrete class to be a TemplateSelectorFragment, as
        // BaseFragment.onCreate also does.
        TemplateSelectorFragment Me = (TemplateSelectorFragment) this;
        TemplateSelectorFragment.SelectorHolder views = new TemplateSelectorFragment.SelectorHolder(view);
        Me.selectorHolder = views;
        // The SelectorHolder is assigned as the ViewHolder, so it serves both the
        // selectorHolder and holder fields.
        holder = views;
        views.retryButton.setOnClickListener(retryListener);
        views.gridView.setOnItemClickListener(itemClickListener);
    }


    public static class ViewHolder {
        public GridView gridView;

        public View retryButton;

        public View progressView;

        public TextView errorText;

    }

}
