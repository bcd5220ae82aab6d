/*
 * Help dialog for the news feed, built on ArgumentMessageDialog. It supplies the help title and an
 * OK label for the positive button, and replaces the plain message with a custom help layout.
 */
package app.newsfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog2.ArgumentMessageDialog;
import com.zalvarex.memedroidpro.R;

public class NewsfeedHelpDialog extends ArgumentMessageDialog {

    @Override public String getTitleArgument() {
        return getString(R.string.news_feed_help_title);
    }

    @Override public CharSequence getTitle() {
        return getString(R.string.news_feed_help_title);
    }

    @Override public String getPositiveText() {
        return getString(R.string.ok);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the base layout's view container, inflates the help content into it (attached), and
     * hides the default message view so only the custom content appears. Both ids must exist in
     * the base layout; otherwise findViewById returns null and the calls on it throw.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View parent = super.onCreateView(inflater, container, savedInstanceState);

        final ViewGroup messageContainer = (ViewGroup) parent.findViewById(R.id.dialog_view_container);
        messageContainer.setVisibility(View.VISIBLE);

        LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_content_newsfeed_help, messageContainer, true);
        parent.findViewById(R.id.dialog_message).setVisibility(View.GONE);

        return parent;
    }
}
