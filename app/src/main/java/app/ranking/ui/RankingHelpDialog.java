/*
 * Help dialog with a fixed title and a single OK button, whose body is the
 * dialog_content_ranking_help layout rather than a text message. onCreateView takes the
 * MessageDialog view, reveals its custom container, inflates the help layout into it and hides the
 * message view. getMessage returns null because no message text is used.
 */
package app.ranking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.dialog2.MessageDialog;
import com.zalvarex.memedroidpro.R;

public class RankingHelpDialog extends MessageDialog {

    @Nullable
    @Override
    public CharSequence getTitle() {
        return getString(R.string.how_to_score);
    }

    @Nullable
    @Override
    public CharSequence getMessage() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Both ids are looked up in the parent's view, so the MessageDialog layout must contain
        // dialog_view_container and dialog_message.
        ViewGroup dialogContainerView = root.findViewById(R.id.dialog_view_container);
        dialogContainerView.setVisibility(View.VISIBLE);
        LayoutInflater.from(root.getContext())
                .inflate(R.layout.dialog_content_ranking_help, dialogContainerView, true);
        View messageView = root.findViewById(R.id.dialog_message);
        messageView.setVisibility(View.GONE);

        return root;
    }

    @Nullable
    @Override
    public String getPositiveText() {
        return getString(R.string.ok);
    }

    @Override
    public boolean onPositiveClick(View v) {
        return false;
    }

    @Nullable
    @Override
    public String getNegativeText() {
        return null;
    }

    @Override
    public boolean onNegativeClick(View v) {
        return false;
    }

}
