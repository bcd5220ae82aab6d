/*
 * RecyclerView adapter that flattens a list of top-level comments and their replies into one row
 * list. rebuildItems walks comments, applies filter, and appends each accepted comment followed by
 * its replies. getOrCreateItem keeps one CommentItem per comment id, so flags stay on the same
 * objects across rebuilds. Row creation and binding are delegated to a CommentBinder, which
 * receives the listener for row actions.
 */
package app.comments.ui;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comment.model.Comment;
import app.comment.presenter.CommentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemRenderer extends RecyclerView.Adapter  {

    public final CommentBinder viewFactory;
    public final List<CommentItem> items = new ArrayList<>();
    /**
     * This is not cleared by rebuildItems, so items keep their identity across rebuilds and their
     * flags are overwritten each time.
     */
    public final HashMap<Long, CommentItem> itemsById = new HashMap<>();
    public final CommentActionListener listener;
    public List<Comment> comments = new ArrayList<>();
    /**
     * The default filter accepts everything.
     */
    public CommentFilter filter = new CommentFilter() {
        @Override
        public boolean accepts(Comment comment) {
            return true;
        }
    };

    public ItemRenderer(Activity activity, CommentActionListener listener) {
        viewFactory = new CommentBinder(activity);
        this.listener = listener;
    }

    public CommentItem getItemById(long id) {
        return itemsById.get(id);
    }

    /**
     * The root and parent get their items first, by recursion, and the new item's parent is the
     * root's item. Example: reply 3 with root 1 and parent 2 creates items 1, then 2, then 3, and
     * item 3's parent is item 1.
     */
    public final CommentItem getOrCreateItem(Comment comment) {
        if (comment == null) {
            // A missing root or parent ends the recursion.
            return null;
        }
        CommentItem item = itemsById.get(comment.id);
        if (item == null) {
            item = new CommentItem(comment);
            CommentItem root = getOrCreateItem(comment.root);
            item.parent = root;
            // makes sure the parent has an item as well
            getOrCreateItem(comment.parent);
            itemsById.put(comment.id, item);
        }
        return item;
    }

    public int indexOfId(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).comment.id == id) {
                return i;
            }
        }
        // Both lookups scan linearly and return -1 when the id is not listed.
        return -1;
    }

    public final int indexOfComment(Comment comment) {
        for (int i = 0; i < items.size(); i++) {
            if (comment.id == items.get(i).comment.id) {
                return i;
            }
        }
        return -1;
    }

    public void rebuildItems() {
        items.clear();
        for (Comment comment : comments) {
            // filtered top-level comments are skipped, filtered replies stay listed but flagged
            boolean hidden = !filter.accepts(comment);
            // A rejected top-level comment is dropped together with all of its replies.
            if (hidden) {
                continue;
            }
            CommentItem root = getOrCreateItem(comment);
            root.voteHidden = hidden;
            items.add(root);
            List<Comment> replies = comment.replies;
            // comment.replies must not be null.
            for (int index = 0; index < replies.size(); index++) {
                Comment reply = replies.get(index);
                boolean notCountInReplies = !filter.accepts(reply);
                CommentItem replyItem = getOrCreateItem(reply);
                replyItem.voteHidden = notCountInReplies;
                // Only the last reply is flagged. Example: with 3 replies, only index 2 gets true.
                replyItem.hasMoreReplies = index == replies.size()-1;
                items.add(replyItem);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).comment.id;
    }

    @Override
    public int getItemViewType(int position) {
        // top-level comments use view type 0, replies view type 1
        return items.get(position).comment.root == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on viewFactory.createViewHolder returning CommentViewHolder instances.
        viewFactory.bindRow((CommentViewHolder)holder, position, items.get(position), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewFactory.createViewHolder(parent, viewType);
    }
}
