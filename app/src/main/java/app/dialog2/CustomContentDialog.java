/*
 * Variant of MessageDialog whose body is a caller-supplied layout resource instead of a text
 * message. The parent builds the base layout and holder; this class then reveals the container and
 * inflates the resource into it. Title and button texts come from the arguments, and both click
 * handlers return false, so either button closes the dialog.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class CustomContentDialog extends MessageDialog {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        views.container.setVisibility(View.VISIBLE);
        // Must follow super.onCreateView, which creates views; attachToRoot true adds the inflated
        // layout straight into the container.
        inflater.inflate(getArguments().getInt("ujqTn9XBC2cboo4uQbFy"), views.container, true);
        return view;
    }

    @Override
    public String getPositiveText() {
        return getArguments().getString("OrfZjSu91PbtUVfm249G");
    }

    @Override
    public String getNegativeText() {
        return getArguments().getString("MM0BvwaThcYTsa732aGw");
    }

    @Override
    public CharSequence getTitle() {
        return getArguments().getString("ufHMgiJXiZXrVJhXAno4");
    }

    @Override
    public CharSequence getMessage() {
        // Returning null makes MessageDialog hide the message view, leaving only the custom
        // content.
        return null;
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
