/*
 * Fills the gallery grid with converted templates after ResultDispatcher.showTemplates posts it,
 * then ends the loading state. The owner's listener must be a Presenter.Callback whose screen is a
 * GalleryFragment that is also a TemplateSelectorFragment.
 */
package app.usecase.task;

import app.gallery.presenter.Presenter;
import app.gallery.fragment.GalleryFragment;
import app.loading.PositionComparator;
import app.loading.TemplateAdapter;
import app.loading.TemplateSelectorFragment;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class TemplateListUpdateTask implements Runnable {
    public final TemplateLoadTask owner;
    public final List templates;

    public TemplateListUpdateTask(TemplateLoadTask owner, List templates) {
        this.owner = owner;
        this.templates = templates;
    }

    @Override
    public void run() {
        ImageTask.TaskListener listener = owner.listener;
        List templateList = templates;

        Presenter.Callback callback = (Presenter.Callback) listener;
        GalleryFragment fragment = (GalleryFragment) callback.presenter.screen;
        Objects.requireNonNull(fragment);
        // A null list leaves the adapter untouched, but loading still ends.
        if (templateList != null) {
            // The adapter is created once, from the selector fragment's store, and reused on later
            // updates.
            if (fragment.adapter == null) {
                fragment.getContext();
                fragment.adapter = new TemplateAdapter(((TemplateSelectorFragment) fragment).store);
            }
            TemplateAdapter adapter = (TemplateAdapter) fragment.adapter;
            Objects.requireNonNull(adapter);
            // Sorts in place with the adapter's PositionComparator, so the posted list itself is
            // reordered before it becomes adapter.pages.
            Collections.sort(templateList, new PositionComparator(adapter));
            adapter.pages = templateList;
            adapter.notifyDataSetChanged();
            fragment.holder.gridView.setAdapter(fragment.adapter);
        }
        Presenter.onLoadingFinished(callback.presenter);
    }
}
