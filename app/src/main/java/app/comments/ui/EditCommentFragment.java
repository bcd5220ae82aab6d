/*
 * Screen for editing an existing comment, built on the comment-creation fragment. onCreate
 * rebuilds the edited comment from a JSON argument. createPresenter then wires that comment into a
 * ReplyPresenter whose submit step is an EditCommentTask. onViewCreated pre-fills the editor on
 * first creation, and a successful save comes back through addComment, which shows a toast and
 * hands the result to the host activity.
 */
package app.comments.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.comment.model.Comment;
import app.comment.presenter.CommentPresenter;
import app.comment.presenter.ReplyPresenter;
import app.comment.presenter.ReplyView;
import app.comments.action.CommentOptions;
import app.comments.action.EditCommentTask;
import app.di.NetworkClientFactory;

import com.google.gson.Gson;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;

public class EditCommentFragment extends CreateCommentFragment implements ReplyView {

    public Comment editedComment;

    @Override
    public void showReplies(Comment comment) {
        // After showing the comment, the preview container is hidden.
        super.showComment(comment);
        previewHolder.container.setVisibility(View.GONE);
    }

    @Override
    public CommentPresenter createPresenter(Context context) {
        CommentsComponent component = CommentsComponent.getInstance(context);
        return new ReplyPresenter(
                component.context,
                this,
                component.createRequestFactory(),
                new CommentsDataSource(component),
                editedComment,
                new EditCommentTask(
                        NetworkClientFactory.cookieStore,
                        NetworkClientFactory.codec,
                        component.createRequest(),
                        new CommentOptions()
                ),
                component.httpClient
        );
    }

    @Override
    public void addComment(Comment comment) {
        // A null views means there is no view left to show the toast in, so the result is dropped
        // and the activity is not notified.
        if (views == null) {
            return;
        }
        Toast.makeText(views.context, R.string.edit_comment_success_message, Toast.LENGTH_SHORT).show();
        FragmentActivity activity = getActivity();
        // Only a host activity that implements PreviewListener is told about the saved comment.
        // Other hosts just get the toast.
        if (activity instanceof PreviewListener) {
            ((PreviewListener)activity).onReplyRequested(comment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Gets the JSON form of the comment being edited from the fragment arguments. Arguments
        // must be set, or getString fails on null.
        String data = arguments.getString("IkH7jMigJ3nsd");
        Gson gson = new Gson();
        editedComment = gson.fromJson(data, Comment.class);
        // The comment is decoded before super.onCreate, so editedComment is already set when the
        // superclass's creation logic runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor is only pre-filled on first creation. When state is restored, the user's
        // edits are kept and not overwritten.
        if (savedInstanceState == null) {
            String text = editedComment.avatarUrl;
            if (text != null && text.length() != 0) {
                views.keyboard.getEditText().setText(text);
                // Puts the cursor after the pre-filled text, so typing continues at the end.
                views.keyboard.getEditText().setSelection(text.length());
            }
        }
        views.keyboard.setSubmitIcon(R.drawable.icon_edit_keyboard);
    }

    @Override
    public void onKeyboardStateChanged(AbstractEmoticonKeyboard.KeyboardState state) {
    }
}
