/*
 * Exposes a public list of pages as list-adapter data: count, item and id all read that list, so
 * pages must be assigned before the adapter is queried.
 */
package app.gallery.list.adapter;

import android.widget.BaseAdapter;

import app.usecase.params.UseCaseParams;

import java.util.List;

/**
 * Grid adapter for template pages.
 */
public abstract class GalleryAdapter extends BaseAdapter implements ItemAdapter {
    public List<UseCaseParams> pages;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the page's kind, so two pages of the same kind report the same id.
        return pages.get(position).kind;
    }
}
