/*
 * Shows the user's uploads as a sectioned grid. addItems merges incoming items by id, and
 * rebuildRows groups them by status into sections, each a header row followed by its item rows,
 * then refreshes the whole list. The flat rows list drives the item count, the view types and the
 * binding. Item cells show a vote percent and, depending on whether the item is published, either
 * its score or its vote count. Their click listeners reach the fragment through the listener
 * field. Both header and item layout params get their section through configureLayoutParams.
 */
package app.myuploads.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;
import app.ui.listing.MemeUtils;

import app.codec.IdEncoder;

import com.zalvarex.memedroidpro.R;
import com.tonicartos.superslim.GridSLM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyUploadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Loaded items in display order. itemsById indexes the same objects, so an id appears here at
     * most once.
     */
    public final List<Item> items = new ArrayList<>();
    public final Map<Long, Item> itemsById = new HashMap<>();
    /**
     * Flattened headers and items built by rebuildRows. Adapter positions index this list, not
     * items.
     */
    public final List<Row> rows = new ArrayList<>();
    public final AppImageLoader imageLoader;

    /**
     * Set by the fragment and cleared in onDestroyView. The click listeners do nothing while it is
     * null and cast it to MyUploadsFragment.AdapterListener.
     */
    public Listener listener;

    public MyUploadsAdapter(AppImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * The caller's list is modified: items already known are removed from it after their counts,
     * status and score are copied onto the stored object. Only new items are inserted, at the
     * front or the back. Rows are not rebuilt here, so rebuildRows must follow for the change to
     * show.
     */
    public final void addItems(List<Item> items, boolean atStart) {
        for (Iterator<Item> it = items.iterator(); it.hasNext(); ) {
            Item item = it.next();
            Item mine = itemsById.get(item.getId());
            if (mine != null) {
                mine.setRatingCount(item.getRatingCount());
                mine.setStatus(item.getStatus());
                mine.setRatingSum(item.getRatingSum());
                mine.setScore(item.getScore());
                // Removing through the iterator keeps updated repeats out of the list that is
                // added below. A repeat inside the same batch also lands here, because the first
                // copy was already put in the map.
                it.remove();
            } else {
                itemsById.put(item.getId(), item);
            }
        }

        if (atStart) {
            this.items.addAll(0, items);
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * Items are bucketed by status ordinal and any status beyond ordinal 2 is left out. Sections
     * are added in reverse ordinal order: ordinal 2 first with type 1, then ordinal 1 with type 2,
     * then ordinal 0 with type 3. Empty buckets add no header.
     */
    public final void rebuildRows() {
        rows.clear();

        List<Item> list1 = new ArrayList<>();
        List<Item> list2 = new ArrayList<>();
        List<Item> list3 = new ArrayList<>();

        for (Item item : items) {
            switch (item.getStatus().ordinal()) {
                case 0:
                    list1.add(item);
                    break;
                case 1:
                    list2.add(item);
                    break;
                case 2:
                    list3.add(item);
                    break;
            }
        }

        addSection(list3, 1);
        addSection(list2, 2);
        addSection(list1, 3);
        notifyDataSetChanged();
    }

    /**
     * The section id is the header's index in rows. For example, a first section of 3 items takes
     * rows 0 to 3, so the next header and its items get section 4.
     */
    public final void addSection(List<Item> items, int type) {
        if (items.isEmpty()) {
            return;
        }

        int section = rows.size();
        Row headerRow = new Row();
        headerRow.section = section;
        headerRow.isHeader = true;
        headerRow.type = type;
        rows.add(headerRow);

        for (Item item : items) {
            Row row = new Row(item);
            row.isHeader = false;
            row.section = section;
            rows.add(row);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a header and 1 is an item, matching the inflation choice in
        // onCreateViewHolder.
        return rows.get(position).isHeader ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_uploads_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder myUploadsHolder = (ItemViewHolder) viewHolder;
            Row row = rows.get(position);
            Item item = rows.get(position).item;
            // The preview URL is the thumbnail for image items and the footer for text items. Any
            // other item type gives null.
            String imageUrl = item instanceof ImageItem ? ((ImageItem) item).getThumbnailUrl()
                    : item instanceof TextItem ? ((TextItem) item).getFooter() : null;

            float votes = item.getRating();
            if (item.isPublished()) {
                // The rating is shown as a truncated percent, so 0.734 appears as 73%.
                myUploadsHolder.publishedVotesPercent.setText(String.format("%d%%", (int) (100.0f * votes)));
                myUploadsHolder.publishedVotesPercent.setTextColor(MemeUtils.ratingColor(item.getRatingCount(), item.getRatingSum()));
                myUploadsHolder.publishedContainer.setVisibility(View.VISIBLE);
                myUploadsHolder.notPublishedContainer.setVisibility(View.GONE);
                // A negative score leaves the label empty.
                myUploadsHolder.commentsLabel.setText(item.getScore() >= 0 ? String.valueOf(item.getScore()) : null);
                myUploadsHolder.commentsContainer.setOnClickListener(new UploadInfoClickListener(this, item));
            } else {
                myUploadsHolder.notPublishedVotesPercent.setText(String.format("%d%%", (int) (100.0f * votes)));
                myUploadsHolder.notPublishedVotesPercent.setTextColor(MemeUtils.ratingColor(item.getRatingCount(), item.getRatingSum()));
                myUploadsHolder.publishedContainer.setVisibility(View.GONE);
                myUploadsHolder.notPublishedContainer.setVisibility(View.VISIBLE);
                // Unpublished items show the vote count in parentheses, for example (12).
                myUploadsHolder.notPublishedVotesCount.setText(new StringBuilder("(").append(item.getRatingCount()).append(")").toString());
            }

            // Listeners are created anew on each bind, so a recycled holder always points at the
            // item now in its position.
            myUploadsHolder.itemView.setOnClickListener(new OpenGalleryClickListener(this, item));
            GridSLM.LayoutParams params = GridSLM.LayoutParams.k(myUploadsHolder.itemView.getLayoutParams());
            configureLayoutParams(myUploadsHolder.itemView.getContext(), row, params);
            myUploadsHolder.itemView.setLayoutParams(params);

            // The returned request is cast to PicassoRequest to load into the preview, so the
            // loader must produce that type.
            ImageRequest imageRequest = imageLoader.load(imageUrl);
            ((PicassoRequest) imageRequest).loadInto(myUploadsHolder.previewImage, null);
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;
            Row row = rows.get(position);
            GridSLM.LayoutParams params = GridSLM.LayoutParams.k(headerHolder.itemView.getLayoutParams());
            // The header spans the full width of the grid.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.c = 17;
            params.b_4 = true;
            params.g = true;
            params.f = true;
            configureLayoutParams(headerHolder.itemView.getContext(), row, params);
            headerHolder.itemView.setLayoutParams(params);

            @StringRes int textResId;
            @DrawableRes int drawableResId;
            // Text and icon follow IdEncoder.decode of the section type. Any kind other than 0
            // or 1 is shown as published.
            switch (IdEncoder.decode(row.type)) {
                case 0:
                    textResId = R.string.moderating;
                    drawableResId = R.drawable.icon_uploads_moderating;
                    break;
                case 1:
                    textResId = R.string.publishing;
                    drawableResId = R.drawable.icon_uploads_publishing_blue;
                    break;
                default:
                    textResId = R.string.published;
                    drawableResId = R.drawable.icon_uploads_published;
                    break;
            }

            // The icon is placed at the start of the title, with no other compound drawables.
            headerHolder.titleView.setText(textResId);
            headerHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            headerHolder.dividerView.setBackgroundColor(headerColor(headerHolder.itemView.getContext(), row.type));
            headerHolder.itemView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Picks the divider color from IdEncoder.decode of the section type. Any value other than 0, 1
     * or 2 gets the moderating color.
     */
    private int headerColor(Context context, int type) {
        switch (IdEncoder.decode(type)) {
            case 0:
                return context.getResources().getColor(R.color.uploads_header_moderating);
            case 1:
                return context.getResources().getColor(R.color.uploads_header_publishing);
            case 2:
                return context.getResources().getColor(R.color.uploads_header_published);
            default:
                return context.getResources().getColor(R.color.uploads_header_moderating);
        }
    }

    /**
     * Gives a row's params the grid size from resources and its section id. A negative section
     * throws; rows built by addSection never have one, since rows.size() is never negative.
     */
    public final void configureLayoutParams(Context context, Row row, GridSLM.LayoutParams params) {
        params.i = 2;
        params.l = context.getResources().getDimensionPixelSize(R.dimen.my_uploads_image_grid_size);
        int section = row.section;
        if (section < 0) {
            throw params.new a_2();
        }
        params.j = section;
    }


    // INTERFACES

    public interface Listener {
    }


    // CLASSES

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled from cell_my_uploads_item. The published and not-published containers are shown
         * alternately in onBindViewHolder.
         */
        public ImageView previewImage;
        public TextView commentsLabel;
        public TextView publishedVotesPercent;
        public TextView notPublishedVotesPercent;

        public View commentsContainer;
        public View publishedContainer;
        public View notPublishedContainer;
        public TextView notPublishedVotesCount;

        public ItemViewHolder(View itemView) {
            super(itemView);
            previewImage = (ImageView) itemView.findViewById(R.id.row_myuploads_image_item_preview);
            TextView itemTitle = (TextView) itemView.findViewById(R.id.row_myuploads_label_item_title);
            notPublishedVotesPercent = (TextView) itemView.findViewById(R.id.row_myuploads_label_not_published_votes_percent);
            publishedVotesPercent = (TextView) itemView.findViewById(R.id.row_myuploads_label_published_votes_percent);
            commentsLabel = (TextView) itemView.findViewById(R.id.row_myuploads_label_comments);
            commentsContainer = itemView.findViewById(R.id.row_myuploads_container_comments);
            notPublishedVotesCount = (TextView) itemView.findViewById(R.id.row_myuploads_label_not_published_votes_count);
            notPublishedContainer = itemView.findViewById(R.id.row_myuploads_container_info_not_published);
            publishedContainer = itemView.findViewById(R.id.row_myuploads_container_info_published);
        }

    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final View dividerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(android.R.id.text1);
            dividerView = itemView.findViewById(R.id.header_list_divider);
        }

    }

    /**
     * One entry of rows. Header rows use type and section, and item rows use item and section.
     */
    public static final class Row {

        public boolean isHeader = false;
        /**
         * Only set on header rows, to 1, 2 or 3 by rebuildRows, and passed through
         * IdEncoder.decode when binding.
         */
        public int type;
        public Item item;
        /**
         * Index in rows of this section's header row, shared by the header and all its items.
         */
        public int section;

        public Row(Item item) {
            this.item = item;
            this.isHeader = false;
        }

        public Row() {
            this.isHeader = true;
        }

    }

}
