/*
 * Reply composer built on CreateCommentFragment. Its arguments carry the comment being answered as
 * JSON, which onCreate parses before the superclass builds a VotePresenter around it with a
 * SendCommentReply action. When the presenter shows that comment, the reply label is made visible
 * and filled with an @ prefix. After a reply is sent it shows a toast and hands the new comment to
 * a host activity implementing PreviewListener. Keyboard state changes are ignored.
 */
package app.comments.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;

import app.comments.action.CommentOptions;
import app.comments.action.SendCommentReply;
import app.comment.model.Comment;
import app.comment.presenter.CommentPresenter;
import app.comment.presenter.VotePresenter;
import app.comment.presenter.VoteView;
import app.di.NetworkClientFactory;
import app.util.ListUtils;

public class CreateCommentDialogFragment extends CreateCommentFragment implements VoteView {
    public static final String EXTRA_COMMENT = "IkH7jMigJ3nsd";

    public Comment commentData;

    @Override
    public void showVotes(Comment votes) {
        super.showComment(votes);
        // previewHolder comes from the superclass and is filled by the showComment call just
        // above.
        previewHolder.replyLabel.setVisibility(View.VISIBLE);

        // For example, text "bob" gives the label "@bob:".
        StringBuilder sb = ListUtils.createBuilder("@");
        sb.append(votes.text);
        sb.append(":");
        previewHolder.replyLabel.setText(sb.toString());
    }

    /**
     * Left empty, so keyboard state is not passed to the activity here.
     */
    @Override
    public void onKeyboardStateChanged(AbstractEmoticonKeyboard.KeyboardState newState) {
    }

    @Override
    public CommentPresenter createPresenter(Context context) {
        CommentsComponent component = CommentsComponent.getInstance(context);
        return new VotePresenter(component.context, this, component.createRequestFactory(),
                new CommentsDataSource(component), commentData,
                new SendCommentReply(NetworkClientFactory.cookieStore, NetworkClientFactory.codec,
                        component.createRequest(), new CommentOptions()),
                component.httpClient
        );
    }

    @Override
    public void addComment(Comment comment) {
        // Unlike CommentComposerFragment, nothing at all happens when there are no views.
        if (views == null) return;

        Toast.makeText(views.context, R.string.comments_comment_sent, Toast.LENGTH_SHORT).show();

        Object activity = getActivity();
        if (activity instanceof PreviewListener) {
            ((PreviewListener) activity).onReplyRequested(comment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String json = getArguments().getString(EXTRA_COMMENT);
        Gson gson = new Gson();
        // This must run before super.onCreate, since that calls createPresenter, which passes
        // commentData to the VotePresenter; a missing argument gives null.
        commentData = gson.fromJson(json, Comment.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
