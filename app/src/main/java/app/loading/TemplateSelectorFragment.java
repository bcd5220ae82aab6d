/*
 * Shows a grid of templates to pick from, built on GalleryFragment, and lets the host activity
 * handle the camera menu item. It owns a ViewedPageStore created in onCreate and exposes
 * selectorHolder, whose grid gets the empty-state container as its empty view once the view
 * exists. The instance is retained across configuration changes, so the store survives them.
 */
package app.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;

import app.gallery.fragment.GalleryFragment;
import app.usecase.params.UseCaseParams;

public class TemplateSelectorFragment extends GalleryFragment
{

    public interface SelectorListener
    {

        void openEditor(UseCaseParams template);

        void onPickRequested();

    }

    /**
     * Fills the gridView, errorText, progressView and retryButton fields inherited from ViewHolder
     * with this layout's views, plus the container shown when the grid is empty.
     */
    public static final class SelectorHolder extends ViewHolder
    {

        public View emptyContainer;

        public SelectorHolder(View fragmentView)
        {
            this.gridView = (GridView)fragmentView.findViewById(R.id.template_selector_grid);
            this.errorText = (TextView)fragmentView.findViewById(R.id.template_selector_label_empty);
            this.progressView = fragmentView.findViewById(R.id.template_selector_progress_empty);
            this.retryButton = fragmentView.findViewById(R.id.template_selector_button_empty);
            this.emptyContainer = fragmentView.findViewById(R.id.template_selector_container_empty);
        }

    }

    public ViewedPageStore store;
    public SelectorHolder selectorHolder;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.store = new ViewedPageStore(getLifecycleActivity());

        setHasOptionsMenu(true);
        // Retaining the instance keeps store across activity recreation, while the views are still
        // rebuilt each time.
        setRetainInstance(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.memefactory_template_selection, menu);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.fragment_memefactory_template_selector, viewGroup, false);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        switch (menuItem.getItemId())
        {
            // The camera item only forwards to the activity, and only if it implements
            // SelectorListener; the click is consumed either way.
            case R.id.menu_memefactory_selection_camera:
                FragmentActivity activity = getLifecycleActivity();
                if (activity instanceof TemplateSelectorFragment.SelectorListener)
                {
                    ((TemplateSelectorFragment.SelectorListener)activity).onPickRequested();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // selectorHolder must already be assigned when this runs.
        selectorHolder.gridView.setEmptyView(selectorHolder.emptyContainer);
    }

}
