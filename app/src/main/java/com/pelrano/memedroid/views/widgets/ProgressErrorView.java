/*
 * Shows one of three states by turning its three child views on or off: a spinner, a message
 * alone, or a message with a button. A state is chosen by setStatus, and the separate visibility
 * setters can override it afterwards. The message text and the button's click listener are set
 * apart from the state, so changing state keeps them.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A centered block that shows either a loading spinner or a message, the message with or without
 * a retry button.
 */
public class ProgressErrorView extends LinearLayout {

    /**
     * LOADING shows only the spinner, MESSAGE_WITHOUT_ACTION only the text, and
     * MESSAGE_WITH_ACTION the text plus the button.
     */
    public enum Status {
        LOADING,
        MESSAGE_WITH_ACTION,
        MESSAGE_WITHOUT_ACTION
    }

    public ProgressBar progressBar;
    public TextView messageLabel;
    public Button actionButton;

    public ProgressErrorView(Context context) {
        this(context, null);
    }

    public ProgressErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageLabel = new TextView(context);
        messageLabel.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        // The button reads the platform's "OK" string unless a caller later changes the text
        // through actionButton.
        actionButton.setText(android.R.string.ok);
        // In this vertical layout the order of adding sets the stacking from top to bottom:
        // spinner, message, button.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A new view starts out loading, so the message and the button stay hidden until a status
        // says otherwise.
        setStatus(Status.LOADING);
    }

    /**
     * All three visibilities come from one status. Calling a single setter afterwards can produce
     * a mix that no status describes, such as the button without the message.
     */
    public void setStatus(Status status) {
        setProgressVisible(status == Status.LOADING);
        setMessageVisible(status != Status.LOADING);
        setActionButtonVisible(status == Status.MESSAGE_WITH_ACTION);
    }

    public void setMessage(int stringRes) {
        messageLabel.setText(stringRes);
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    public void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMessageVisible(boolean visible) {
        messageLabel.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionButtonVisible(boolean visible) {
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
