/*
 * Composer fragment whose presenter is a CommentFetchPresenter built from the shared
 * CommentsComponent and the comment id passed in its arguments. Each sent comment is shown as a
 * toast and passed to every listener in the component's registry. Keyboard visibility is relayed
 * to a host activity that implements KeyboardVisibilityListener, and the soft keyboard is hidden
 * when the view is destroyed.
 */
package app.comments.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

import app.comments.action.CommentOptions;
import app.comments.action.ListenerRegistry;
import app.comments.action.SendComment;
import app.comment.model.Comment;
import app.comment.presenter.CommentFetchPresenter;
import app.comment.presenter.CommentFetchView;
import app.comment.presenter.CommentPresenter;
import app.di.NetworkClientFactory;

public class CommentComposerFragment extends BaseCommentComposerFragment implements CommentFetchView {
    /**
     * Argument key for the comment id read in createPresenter.
     */
    private static final String EXTRA_COMMENT_ID = "hcAppNcGr3UmdMniYUlI";

    public ListenerRegistry commentListeners;

    @Override
    public void onKeyboardStateChanged(AbstractEmoticonKeyboard.KeyboardState newState) {
        Object activity = getActivity();
        // Only an activity that implements the interface is told; any keyboard state other than
        // HIDDEN counts as visible.
        if (activity instanceof KeyboardVisibilityListener) {
            ((KeyboardVisibilityListener) activity)
                    .onKeyboardVisibilityChanged(newState != AbstractEmoticonKeyboard.KeyboardState.HIDDEN);
        }
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public CommentPresenter createPresenter(Context context) {
        CommentsComponent component = CommentsComponent.getInstance(context);
        // Bundle.getLong returns 0 when this argument is missing.
        long commentId = getArguments().getLong(EXTRA_COMMENT_ID);
        // The presenter gets its own data source and SendComment action but shares the component's
        // httpClient registry, the same one read into commentListeners in onCreate.
        return new CommentFetchPresenter(component.context, this, component.createRequestFactory(),
                new CommentsDataSource(component),
                new SendComment(NetworkClientFactory.cookieStore, NetworkClientFactory.codec,
                        component.createRequest(), new CommentOptions()),
                commentId, component.httpClient);
    }

    @Override
    public void addComment(Comment comment) {
        if (views != null) {
            // The toast needs the view's context, but listeners are still notified when there is
            // no view.
            Toast.makeText(views.context, R.string.comments_comment_sent, Toast.LENGTH_SHORT).show();
        }

        for (ListenerRegistry.CommentListener listener : commentListeners.listeners) {
            listener.onSuccess(comment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already called createPresenter by this point, so createPresenter
        // cannot read this field.
        this.commentListeners = CommentsComponent.getInstance(getActivity()).httpClient;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Context context = getContext();
        if (views != null) {
            EmoticonKeyboard keyboard = views.keyboard;
            InputMethodManager imm = (InputMethodManager) keyboard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard using the input field's window token; nothing is done when
            // there are no views.
            imm.hideSoftInputFromWindow(keyboard.inputText.getWindowToken(), 0);
        }
    }
}
