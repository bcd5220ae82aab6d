/*
 * Comment rules dialog built on RememberCheckboxDialog. newInstance stores the texts, layout,
 * checkbox flag, a required flag and a comment id in the arguments; a cancel label is added only
 * for required dialogs. onCreate fetches the listener registry from CommentsComponent.
 * onPositiveClick later uses that registry to report the comment id to every registered listener
 * when the dialog is required. The remember box writes its inverted state to a stored preference.
 */
package app.ui.dialog.rules;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.comments.action.ListenerRegistry;
import app.comments.ui.CommentsComponent;
import app.uri.LanguagePrefs;

import com.zalvarex.memedroidpro.R;

public class CommentsRulesDialog extends RememberCheckboxDialog {

    /**
     * Set in onCreate; onPositiveClick depends on that having run first.
     */
    public ListenerRegistry mListenerRegistry;

    private static final String KEY_IS_REQUIRED = "KuyhTg6H7jhUIjg8:";
    private static final String KEY_COMMENT_ID = "KuJKO8J76YJ8_g8:";

    public static CommentsRulesDialog newInstance(Context pContext, boolean pRequestDoNotShow, boolean pRequired, long pCommentId) {
        CommentsRulesDialog dialog = new CommentsRulesDialog();

        Bundle lArgs = new Bundle();
        lArgs.putString("ufHMgiJXiZXrVJhXAno4", pContext.getString(R.string.comments_rules_title));
        lArgs.putString("OrfZjSu91PbtUVfm249G", pContext.getString(R.string.ok));
        if (pRequired) {
            lArgs.putString("MM0BvwaThcYTsa732aGw", pContext.getString(R.string.cancel));
        }
        lArgs.putInt("ujqTn9XBC2cboo4uQbFy", R.layout.dialog_content_rules_comments);
        lArgs.putBoolean("AkIjBrgYh2vxs", pRequestDoNotShow);
        lArgs.putBoolean(KEY_IS_REQUIRED, pRequired);
        // The comment id is stored even when the dialog is not required, but it is read only in
        // the required branch.
        lArgs.putLong(KEY_COMMENT_ID, pCommentId);

        dialog.setArguments(lArgs);
        return dialog;
    }

    @Override
    public int getCheckboxId() {
        return R.id.dialog_content_comments_checkbox_remember;
    }

    @Override
    public boolean onPositiveClick(View pV) {
        boolean lIsRequired = getArguments().getBoolean(KEY_IS_REQUIRED);
        if (lIsRequired) {
            long commentId = getArguments().getLong(KEY_COMMENT_ID);
            // Each registered listener receives onError with the stored comment id; with no
            // listeners registered, nothing happens.
            for (ListenerRegistry.CommentListener listener : mListenerRegistry.listeners) {
                listener.onError(commentId);
            }
        }

        return false;
    }

    @Override
    public void onRememberChanged(boolean pIsChecked) {
        FragmentActivity lActivity = getActivity();
        if (lActivity == null) return;
        // Inverted, so a ticked box stores false.
        LanguagePrefs.InstanceHolder.getInstance(lActivity).prefs.putBoolean("up_nTHs1DcXQNaCErIKrrVX", !pIsChecked);
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mListenerRegistry = CommentsComponent.getInstance(getActivity()).httpClient;
    }
}
