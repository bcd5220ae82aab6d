/*
 * Flattens the feed's pages into one RecyclerView list of header rows and entry rows, laid out as
 * SuperSLIM sections. setFeed rebuilds the list from feedData, adding the pinned page first and
 * then each page. It keeps only entries whose type passes the given EntryFlags. Each page with at
 * least one kept entry contributes a header row followed by its entries, and all of these rows
 * store the header's index as their section position. When binding, the adapter picks a renderer
 * by the entry's class, or a header label by daysAgo, then applies the section layout params.
 */
package app.newsfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.feed.model.CommentEntry;
import app.feed.model.CommentItem;
import app.feed.model.Entry;
import app.feed.model.EntryFlags;
import app.feed.model.EntryPage;
import app.feed.model.FeedState;
import app.feed.model.OtherEntry;
import app.feed.model.SocialEntry;
import app.feed.model.SubscriptionEntry;
import app.feed.model.UserContentItem;
import app.feed.model.UserContentItemWithCount;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every header is directly followed by its section's entries, and every row's position field
     * holds the index of its section's header.
     */
    public List<FeedItem> items = new ArrayList<>();
    public PublishedItemRenderer publishedRenderer = new PublishedItemRenderer();
    public ReachedTopRenderer reachedTopRenderer = new ReachedTopRenderer();
    public CommentNotificationRenderer genericRenderer = new CommentNotificationRenderer();
    public FollowersRenderer followersRenderer = new FollowersRenderer();
    public FollowNotificationRenderer otherRenderer = new FollowNotificationRenderer();
    public CommentResponseRenderer commentResponseRenderer = new CommentResponseRenderer();
    public ActionNotificationRenderer socialRenderer = new ActionNotificationRenderer();
    /**
     * Passed to every renderer on bind. setFeed only reads it, so changes appear in the list only
     * after setFeed runs again.
     */
    public FeedState feedData = new FeedState();
    /**
     * Null until setFeed assigns it; addSection reads it for every entry, so setFeed must come
     * first.
     */
    public EntryFlags feedFilter;
    public ThumbnailClickListener2 clickListener;

    /**
     * A header row has header set to true and daysAgo filled in; an entry row has entry set. In
     * both, position is the index of the section's header in items, not the row's own index.
     */
    public static final class FeedItem {
        public boolean header = false;
        public Entry entry;
        /**
         * Copied from the page's pageNumber. The header label treats it as a day offset: a
         * negative value, 0, 1, or more.
         */
        public int daysAgo;
        public int position;

        public FeedItem(Entry entry, int position) {
            this.entry = entry;
            this.position = position;
        }

        public FeedItem(int daysAgo, int position) {
            header = true;
            this.position = position;
            this.daysAgo = daysAgo;
        }
    }

    /**
     * The header is added only when the first entry passing the filter is found, so a page with no
     * passing entries adds no rows. For example, if items holds 5 rows and a page has 3 entries of
     * which 2 pass, a header goes in at index 5, two entries follow with position 5, and items
     * ends with 8 rows.
     */
    public final void addSection(EntryPage data) {
        boolean containsData = false;
        // The initial 0 is never used: it is overwritten in the header branch before the first
        // entry is added.
        int position = 0;
        for (Entry feedObject : data.entries) {
            final Entry.EntryType type = feedObject.type;
            if (!feedFilter.hasFlag(type)) {
                continue;
            }

            if (!containsData) {
                position = items.size();
                items.add(new FeedItem(data.pageNumber, position));
                containsData = true;
            }
            items.add(new FeedItem(feedObject, position));
        }
    }

    /**
     * Clears and rebuilds the whole list, then calls notifyDataSetChanged because any row may have
     * changed. The pinned page is added first so that its section sits at the top.
     */
    public void setFeed(EntryFlags entryFlags) {
        feedFilter = entryFlags;
        items.clear();

        final EntryPage pinned = feedData.pinnedPage;
        if (pinned != null) {
            addSection(pinned);
        }

        for (EntryPage data : feedData.pages) {
            addSection(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows use view type 1 and entries use 0; onCreateViewHolder relies on the same two
        // values.
        return items.get(position).header ? 1 : 0;
    }

    /**
     * Converts the view's current layout params into SuperSLIM's type and sets its fields, with
     * extra fields set for headers. The section position goes into the params, and a negative
     * position throws the layout params' own exception type.
     */
    public final void applyLayoutParams(FeedItem vertical, View view) {
        LayoutManager.LayoutParams layoutParams = GridSLM.LayoutParams.k(view.getLayoutParams());

        layoutParams.i = 1;
        if (vertical.header) {
            layoutParams.c = 17;
            layoutParams.b_4 = true;
            layoutParams.g = true;
            layoutParams.f = true;
        }
        // Positions set by addSection come from items.size(), so they are zero or more.
        int position = vertical.position;
        if (position < 0) {
            throw layoutParams.new a_2();
        }
        layoutParams.j = position;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder itemHolder = (NewsViewHolder) holder;
            // The divider is hidden on a row that is directly followed by a header, so sections do
            // not end with a divider. The last row in the list keeps its divider, because
            // newPosition then equals items.size().
            int newPosition = position + 1;
            final boolean hideDivider = newPosition < items.size() && items.get(newPosition).header;
            itemHolder.divider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);

            FeedItem object = items.get(position);
            Entry feedObject = object.entry;
            // The first matching instanceof check decides the renderer. Each renderer's createView
            // gets the shared feedData and the adapter's click callback, which may be null.
            if (feedObject instanceof UserContentItem) {
                publishedRenderer.createView(feedData, (UserContentItem) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof UserContentItemWithCount) {
                reachedTopRenderer.createView(feedData, (UserContentItemWithCount) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof CommentEntry) {
                genericRenderer.createView(feedData, (CommentEntry) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof SocialEntry) {
                followersRenderer.createView(feedData, (SocialEntry) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof SubscriptionEntry) {
                otherRenderer.createView(feedData, (SubscriptionEntry) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof CommentItem) {
                commentResponseRenderer.createView(feedData, (CommentItem) feedObject, itemHolder, clickListener);
            }
            else if (feedObject instanceof OtherEntry) {
                socialRenderer.createView(feedData, (OtherEntry) feedObject, itemHolder, clickListener);
            }
            applyLayoutParams(object, itemHolder.itemView);
        }
        else if (holder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder header = (SectionHeaderViewHolder) holder;
            final Context context = header.itemView.getContext();
            FeedItem item = items.get(position);
            final int daysAgo = item.daysAgo;
            final String text;
            // For example, -1 shows the announcements title, 0 shows today, 1 shows yesterday, and
            // 5 fills the days-ago string with 5.
            if (daysAgo < 0) {
                text = context.getString(R.string.announcements_messages_header_title);
            }
            else if (daysAgo == 0) {
                text = context.getString(R.string.today);
            }
            else if (daysAgo == 1) {
                text = context.getString(R.string.yesterday);
            }
            else {
                text = context.getString(R.string.wildcard_days_ago, daysAgo);
            }
            header.title.setText(text);
            applyLayoutParams(item, header.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header layout's root view must itself be a TextView, because SectionHeaderViewHolder
        // casts itemView to TextView.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_feed_section_header, parent, false);
            return new SectionHeaderViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_feed_base, parent, false);
            return new NewsViewHolder(view);
        }
    }

    public static final class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionHeaderViewHolder(final View itemView) {
            super(itemView);
            // If the header layout gains a wrapping view, this cast fails.
            title = (TextView) itemView;
        }
    }
}
