/*
 * Holds the views of a reply row: the shared CommentViewHolder fields come from the reply layout's
 * ids, plus extra views for the thread footer. CommentBinder.createViewHolder builds it for any
 * view type other than 0. bindRow uses the extra fields to collapse the comment body, show the
 * footer reply button, and switch between the load-more button and its progress indicator.
 */
package app.comments.ui;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvarex.memedroidpro.R;

public class ReplyViewHolder extends CommentViewHolder {

    /**
     * Footer reply button; bindRow attaches its listener only when the footer is shown.
     */
    public View footerReply;
    public View loadMoreButton;
    public View loadMoreProgress;
    /**
     * Wraps loadMoreButton and loadMoreProgress; bindRow shows it only when the comment's isFull()
     * is false.
     */
    public View loadMoreContainer;

    /**
     * Shown for rows flagged hasMoreReplies outside readOnly, and the divider is hidden while it
     * shows.
     */
    public View threadFooter;
    /**
     * Body of the reply, hidden while the item's voteHidden flag is set.
     */
    public View commentRow;

    public ReplyViewHolder(View root) {
        super(root);
        this.upvoteButton = root.findViewById(R.id.row_comment_reply_button_upvote);
        this.downvoteButton = root.findViewById(R.id.row_comment_reply_button_downvote);
        this.editButton = root.findViewById(R.id.row_comment_reply_button_edit);
        this.replyButton = root.findViewById(R.id.row_comment_reply_button_reply);
        this.reportButton = root.findViewById(R.id.row_comment_reply_button_report);
        this.menuContainer = root.findViewById(R.id.row_comment_reply_container_menu);
        this.titleContainer = root.findViewById(R.id.row_comment_reply_container_title);
        this.authorLabel = (TextView) root.findViewById(R.id.row_comment_reply_label_author);
        this.textLabel = (TextView) root.findViewById(R.id.row_comment_reply_label_comment_text);
        this.dateLabel = (TextView) root.findViewById(R.id.row_comment_reply_label_date);
        this.votesLabel = (TextView) root.findViewById(R.id.row_comment_reply_label_votes);
        this.avatar = (RoundedImageView) root.findViewById(R.id.row_comment_reply_image_avatar);
        this.avatarBorder = (RoundedImageView) root.findViewById(R.id.row_comment_reply_image_avatar_border);
        this.touchComment = root.findViewById(R.id.row_comment_reply_view_touch_comment);
        this.divider = root.findViewById(R.id.row_comment_reply_container_divider);
        this.footerReply = root.findViewById(R.id.row_comment_reply_button_footer_reply);
        this.loadMoreButton = root.findViewById(R.id.row_comment_reply_button_load_more_replies);
        this.loadMoreProgress = root.findViewById(R.id.row_comment_reply_progress_load_more_replies);
        this.loadMoreContainer = root.findViewById(R.id.row_comment_reply_container_load_more_replies);
        this.threadFooter = root.findViewById(R.id.row_comment_reply_container_comment_thread_footer);
        this.commentRow = root.findViewById(R.id.row_comment_reply_container_comment_row);
    }
}
