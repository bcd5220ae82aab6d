package app.gallery.list.adapter;

import android.widget.ListAdapter;

/**
 * Adapter for gallery items.
 *
 */
public interface ItemAdapter extends ListAdapter {

}
