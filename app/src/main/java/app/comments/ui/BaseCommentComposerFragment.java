/*
 * Abstract fragment for composing a comment: it inflates a layout holding an emoticon keyboard,
 * sets itself as the keyboard's listener and lets a subclass supply the CommentPresenter that
 * drives it. The presenter is created in onCreate, attached in onViewCreated, and its retry
 * listener is taken off the loader's registry in onDestroyView. As the presenter's CommentView,
 * the fragment clears, enables and disables the keyboard's text field, toggles its send button and
 * loading state, shows toasts and opens a rules dialog. Most of these callbacks return early when
 * views is null. Tags gathered in pendingTags are handed to the renderer in onDestroy.
 */
package app.comments.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.AbstractEmoticonKeyboard;
import com.pelrano.memedroid.views.widgets.EmoticonKeyboard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import app.base.BaseFragment;
import app.comments.action.ListenerRegistry;
import app.comment.presenter.CommentPresenter;
import app.comment.presenter.CommentView;
import app.ui.dialog.rules.CommentsRulesDialog;
import app.emoticon.store.MemeticonRenderer;
import app.uri.LanguagePrefs;
import app.ui.ViewInitializer;
import app.util.IntentRouter;

public abstract class BaseCommentComposerFragment extends BaseFragment implements
        AbstractEmoticonKeyboard.EmoticonKeyboardListener, CommentView {

    public MemeticonRenderer repository;

    public ComposerViewHolder views;

    public CommentPresenter presenter;

    /**
     * A set, so a tag added twice is recorded once; onDestroy copies it into a list and then
     * empties it.
     */
    public Collection<String> pendingTags = new HashSet<>();

    @Override
    public void finishLoading() {
        if (views == null) return;
        // Clears the typed text once loading has finished.
        views.keyboard.getEditText().setText(null);
    }

    @Override
    public void onSubmit(String comment) {
        if (views == null) return;

        // An offline submission is dropped with no message shown.
        if (!IntentRouter.isOnline(views.context)) {
            return;
        }

        CommentPresenter presenter = this.presenter;
        // The preference decides between sending directly and showing the rules dialog first
        if (!LanguagePrefs.InstanceHolder.getInstance(((CommentsDataSource) presenter.store).component.context)
                .prefs.preferences.getBoolean("up_nTHs1DcXQNaCErIKrrVX", true)) {
            presenter.reload();
        } else {
            // The preference defaults to true when unset, so this branch runs unless it is stored
            // as false. It stores a random id as pendingId and passes it to scrollToComment, which
            // opens the rules dialog carrying that id.
            long pendingId = presenter.pendingId = presenter.random.nextLong();
            presenter.view.scrollToComment(pendingId);
        }
    }

    @Override
    public void setRefreshing(boolean disabled) {
        if (views == null) return;
        // The flag goes straight to setEnabled, so passing true enables the text field.
        views.keyboard.getEditText().setEnabled(disabled);
    }

    @Override
    public void setLoading(boolean loading) {
        // There is no null check on views here, so this must only be called after onCreateView has
        // run.
        views.keyboard.setLoading(loading);
    }

    @Override
    public void scrollToComment(long pendingId) {
        if (views == null) return;

        // Looking up the fixed tag first stops a second rules dialog from being stacked on one
        // already showing.
        if (getFragmentManager().findFragmentByTag("KbWEfUYikI)-.()jfa5") == null) {
            CommentsRulesDialog dialog = CommentsRulesDialog.newInstance(views.context, true, true, pendingId);
            dialog.show(getFragmentManager(), "KbWEfUYikI)-.()jfa5");
        }
    }

    @Override
    public void showError(String message) {
        if (views == null) return;
        Toast.makeText(views.context, message, Toast.LENGTH_SHORT).show();
    }

    public abstract CommentPresenter createPresenter(Context context);

    //Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.repository = getComponent().memeticonRenderer();

        FragmentActivity context = getActivity();
        // The subclass builds its presenter here from the host activity, before any view exists;
        // it is attached only later, in onViewCreated.
        this.presenter = createPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        views = new ComposerViewHolder(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skipped when no tags were gathered; otherwise the set is copied before recordUsage and
        // then cleared, so the same tags are not recorded again.
        if (!pendingTags.isEmpty()) {
            MemeticonRenderer repository = this.repository;
            Context context = getActivity().getApplicationContext();
            repository.recordUsage(new ArrayList<>(pendingTags));
            pendingTags.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommentPresenter presenter = this.presenter;
        ListenerRegistry registry = presenter.loader;
        ListenerRegistry.CommentListener listener = presenter.retryListener;
        // Detaches the presenter's retry listener from the loader's listener list once the view is
        // gone.
        registry.listeners.remove(listener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        views.keyboard.setEmoticonKeyboardListener(this);
        // Passes 3 as the keyboard's minimum text length for submitting.
        views.keyboard.setMinTextLengthSubmitEnabled(3);
        views.focusBreaker.requestFocus();

        // attach runs last, after the keyboard listener and the focus request are set up.
        presenter.attach();
    }

    @Override
    public String getSearchText() {
        // Returns an empty string when there is no view.
        return views == null ? ""
                : views.keyboard.getEditText().getText().toString();
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        if (views == null) return;
        views.keyboard.setSendButtonEnabled(enabled);
    }

    public int getLayoutResId() {
        // A subclass may override this to use another layout, but ComposerViewHolder looks up the
        // keyboard and focus-breaker ids in whatever is inflated.
        return R.layout.fragment_create_comment;
    }

    public interface KeyboardVisibilityListener {

        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * The two fields are filled by initView from the inflated root view.
     */
    public static class ComposerViewHolder extends ViewInitializer {
        public EmoticonKeyboard keyboard;
        public View focusBreaker;

        public ComposerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            this.keyboard = rootView.findViewById(R.id.create_comment_emoticon_keyboard);
            this.focusBreaker = rootView.findViewById(R.id.create_comment_focus_breaker);
        }
    }
}
