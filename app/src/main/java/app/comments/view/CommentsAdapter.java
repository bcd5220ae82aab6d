/*
 * Recycler adapter that renders the comment list held in its comments field, which the presenter
 * replaces as a whole before notifying. Each bound row loads the thumbnail and shows the relative
 * date with the quoted item title, the comment text or an unavailable notice, and a signed vote
 * score. Each bind also installs fresh image and row click listeners, and these act only once the
 * fragment has set listener.
 */
package app.comments.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.comments.model.Comment;
import app.emoticon.store.MemeticonRenderer;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.ui.listing.MemeUtils;
import app.ui.listing.RelativeTimeFormatter;
import app.util.ListUtils;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter
{
    public final RelativeTimeFormatter dateFormatter;
    public final MemeticonRenderer textRenderer;
    /**
     * Owned by the adapter and never reassigned; callers change its contents and then call
     * notifyDataSetChanged.
     */
    public final List<Comment> comments = new ArrayList<Comment>();
    public CommentClickListener listener;

    public CommentsAdapter(RelativeTimeFormatter dateFormatter, MemeticonRenderer textRenderer)
    {
        this.dateFormatter = dateFormatter;
        this.textRenderer = textRenderer;
    }

    @Override
    public int getItemCount()
    {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        Context context = viewHolder.itemView.getContext();
        Comment comment = this.comments.get(position);
        ImageRequest request = AppImageLoader.getInstance(context).load(comment.thumbnailUrl);
        ((PicassoRequest) request).loadInto(viewHolder.imageView, null);

        String date = this.dateFormatter.formatTimeAgo(comment.timestamp);
        // A null title is shown as an empty pair of quotes, so the date line keeps the same shape.
        String title = comment.title != null ? ListUtils.concat(ListUtils.stringOf("\""), comment.title, "\"") : "\"\"";
        viewHolder.dateView.setText(context.getString(R.string.wildcard_on_wildcard, date, title));

        // New listeners are created on every bind, so a recycled holder always carries the current
        // comment and position.
        viewHolder.imageView.setOnClickListener(new CommentImageClickListener(this, comment, position));
        viewHolder.itemView.setOnClickListener(new CommentItemClickListener(this, comment));

        // Both branches set the text colour, so a recycled row never keeps the other state's
        // colour.
        if (!comment.available)
        {
            viewHolder.commentView.setText(R.string.comment_no_available_comment_text);
            viewHolder.commentView.setTextColor(context.getResources().getColor(R.color.text_comments_disabled));
        }
        else
        {
            viewHolder.commentView.setTextColor(context.getResources().getColor(R.color.text_comments_default));
            this.textRenderer.setEmoticonText(viewHolder.commentView, comment.text);
        }

        // Score is upvotes minus downvotes: with 7 positive out of 10 total, 7*2-10 = 4 and the
        // label reads "+4"; zero shows "0" and negative scores keep their own minus sign.
        int votes = comment.positiveVotes * 2 - comment.totalVotes;
        viewHolder.ratingView.setText((votes <= 0 ? "" : "+") + votes);
        // The negative colour is used only when downvotes (total minus positive) exceed upvotes,
        // so a tie, a score of 0, uses the positive colour.
        viewHolder.ratingView.setTextColor(
                comment.positiveVotes < comment.totalVotes - comment.positiveVotes
                        ? MemeUtils.COLOR_NEGATIVE
                        : MemeUtils.COLOR_SECONDARY_POSITIVE
        );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View root = ListUtils.inflate(parent, R.layout.row_last_comments, parent, false);
        CommentViewHolder holder = new CommentViewHolder(root);
        return holder;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView commentView;
        public TextView ratingView;
        public TextView dateView;

        public CommentViewHolder(View itemView)
        {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.row_lastcomments_image_item);
            this.commentView = itemView.findViewById(R.id.row_lastcomments_label_comment);
            this.ratingView = itemView.findViewById(R.id.row_lastcomments_label_rating);
            this.dateView = itemView.findViewById(R.id.row_lastcomments_label_item_date_title);
        }
    }

    public interface CommentClickListener
    {
    }
}
