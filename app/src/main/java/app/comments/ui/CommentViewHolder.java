package app.comments.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views shared by the top-level comment row and the reply row. The subclasses fill the fields
 * from their own layout ids. commentId is the id of the comment bound last, so animation
 * listeners can tell whether the holder was rebound meanwhile.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    public long commentId;

    public View upvoteButton;
    public View downvoteButton;
    public View editButton;
    public View replyButton;
    public View reportButton;
    public View menuContainer;
    public View titleContainer;
    public TextView authorLabel;
    public TextView textLabel;
    public TextView dateLabel;
    public TextView votesLabel;
    public RoundedImageView avatar;
    public RoundedImageView avatarBorder;
    public View touchComment;
    public View divider;

    public CommentViewHolder(View root) {
        super(root);
    }
}
