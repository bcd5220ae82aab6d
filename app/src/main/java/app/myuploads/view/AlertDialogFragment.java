package app.myuploads.view;

import android.os.Bundle;
import android.view.View;

import app.dialog2.MessageDialog;

/**
 * Plain message dialog with a title, a message and one button that closes it. The texts are kept
 * in the arguments, so they survive the dialog being recreated.
 */
public class AlertDialogFragment extends MessageDialog {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";

    public AlertDialogFragment() {
        setArguments(new Bundle());
    }

    public void setTitle(String title) {
        getArguments().putString(ARG_TITLE, title);
    }

    public void setMessage(String message) {
        getArguments().putString(ARG_MESSAGE, message);
    }

    public void setPositiveButtonText(String text) {
        getArguments().putString(ARG_POSITIVE, text);
    }

    @Override
    public String getPositiveText() {
        return getArguments().getString(ARG_POSITIVE);
    }

    @Override
    public String getNegativeText() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    public CharSequence getMessage() {
        return getArguments().getString(ARG_MESSAGE);
    }

    @Override
    public boolean onPositiveClick(View v) {
        return false;
    }

    @Override
    public boolean onNegativeClick(View v) {
        return false;
    }
}
