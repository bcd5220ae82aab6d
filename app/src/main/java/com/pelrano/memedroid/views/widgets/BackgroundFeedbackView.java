/*
 * Centered feedback panel that implements ErrorView, switching among a loading state, a message
 * state with an optional action button, and a state with every part hidden. It inflates a single
 * child layout and keeps references to its header, label, button and progress views. Each show
 * method sets the label text and then the visibility of every part, so the last call decides what
 * is visible.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.retry.ErrorView;

import com.zalvarex.memedroidpro.R;

public class BackgroundFeedbackView extends FrameLayout implements ErrorView {

    public View messageHeader;
    public TextView messageLabel;
    public View actionButton;
    public View progressView;

    public BackgroundFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override public void hide() {
        this.showLoading();
    }

    @Override public void showMessage(String unsetMessage, boolean canRetry) {
        this.setMessage(unsetMessage);
        this.setAsShowMessage(canRetry);
    }

    @Override public void showErrorCode(int stringRes, boolean canRetry) {
        this.setMessage(stringRes);
        this.setAsShowMessage(canRetry);
    }

    @Override public void showRetry() {
        this.hideContent();
    }

    public final void initViews() {
        // Inflated with attachToRoot false so the centered WRAP_CONTENT params can be set before
        // the view is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.background_feedback, this, false);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.addView(view);

        messageHeader = findViewById(R.id.background_feedback_container_message_header);
        messageLabel = (TextView) findViewById(R.id.background_feedback_label_message);
        actionButton = findViewById(R.id.background_feedback_button);
        progressView = findViewById(R.id.background_feedback_progress);
        TextView buttonLabel = (TextView) findViewById(R.id.background_feedback_button_label);
        // Starts with an empty, hidden label.
        setMessage(null);
    }

    /**
     * Hides every part, including the spinner.
     */
    public void hideContent() {
        this.progressView.setVisibility(GONE);
        this.messageLabel.setVisibility(GONE);
        this.actionButton.setVisibility(GONE);
        this.messageHeader.setVisibility(GONE);
    }

    /**
     * Only the spinner is visible.
     */
    public void showLoading() {
        this.progressView.setVisibility(VISIBLE);
        this.messageLabel.setVisibility(GONE);
        this.actionButton.setVisibility(GONE);
        this.messageHeader.setVisibility(GONE);
    }

    /**
     * Resolves the resource to text first, so the null check in setMessage(String) applies.
     */
    public void setMessageResource(int messageResource, boolean visible) {
        setMessage(getResources().getString(messageResource));
        setAsShowMessage(visible);
    }

    public void setActionButtonOnClickListener(OnClickListener onClickListener) {
        this.actionButton.setOnClickListener(onClickListener);
    }

    /**
     * Shows the header and label and hides the spinner. The action button shows only when canRetry
     * is true.
     */
    public void setAsShowMessage(boolean canRetry) {
        this.messageHeader.setVisibility(View.VISIBLE);

        this.progressView.setVisibility(GONE);
        messageLabel.setVisibility(VISIBLE);
        this.actionButton.setVisibility(canRetry ? VISIBLE : View.GONE);
    }

    /**
     * Sets text only and leaves the label's visibility unchanged.
     */
    public void setMessage(int res) {
        this.messageLabel.setText(res);
    }

    @Override public void setOnRetryClickListener(OnClickListener listener) {
        this.setActionButtonOnClickListener(listener);
    }

    /**
     * A null message hides the label and any other value shows it, including an empty string.
     */
    public void setMessage(String string) {
        if (string == null) {
            this.messageLabel.setVisibility(View.GONE);
        } else {
            this.messageLabel.setVisibility(View.VISIBLE);
        }

        this.messageLabel.setText(string);
    }

    public BackgroundFeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
