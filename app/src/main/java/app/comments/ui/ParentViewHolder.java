/*
 * Holds the views of a top-level comment row, filling each shared CommentViewHolder field from the
 * root-parent layout's ids in the constructor. CommentBinder.createViewHolder builds it for view
 * type 0. bindRow recognises it with instanceof to apply the parent colors and the divider rule.
 * It adds no fields of its own.
 */
package app.comments.ui;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalvarex.memedroidpro.R;

public class ParentViewHolder extends CommentViewHolder {

    public ParentViewHolder(View root) {
        super(root);
        this.upvoteButton = root.findViewById(R.id.row_parent_comment_button_upvote);
        this.downvoteButton = root.findViewById(R.id.row_parent_comment_button_downvote);
        this.editButton = root.findViewById(R.id.row_parent_comment_button_edit);
        this.replyButton = root.findViewById(R.id.row_parent_comment_button_reply);
        this.reportButton = root.findViewById(R.id.row_parent_comment_button_report);
        this.menuContainer = root.findViewById(R.id.row_parent_comment_container_menu);
        this.titleContainer = root.findViewById(R.id.row_parent_comment_container_title);
        this.authorLabel = (TextView) root.findViewById(R.id.row_parent_comment_label_author);
        this.textLabel = (TextView) root.findViewById(R.id.row_parent_comment_label_comment_text);
        this.dateLabel = (TextView) root.findViewById(R.id.row_parent_comment_label_date);
        this.votesLabel = (TextView) root.findViewById(R.id.row_parent_comment_label_votes);
        this.avatar = (RoundedImageView) root.findViewById(R.id.row_parent_comment_image_avatar);
        this.avatarBorder = (RoundedImageView) root.findViewById(R.id.row_parent_comment_image_avatar_border);
        this.touchComment = root.findViewById(R.id.row_parent_comment_view_touch_comment);
        this.divider = root.findViewById(R.id.row_parent_comment_container_divider);
    }
}
