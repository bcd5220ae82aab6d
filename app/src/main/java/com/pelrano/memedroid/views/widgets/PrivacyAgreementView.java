package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.main.consent.ConsentViewPresenter;
import app.emoticon.listeners.AcceptClickListener;
import app.emoticon.listeners.ConsentActivityClickListener;
import app.emoticon.listeners.DeclineClickListener;

import com.pelrano.memedroid.framework.App;
import com.zalvarex.memedroidpro.R;

/**
 * Privacy agreement banner shown over content screens while no consent choice is stored. Its
 * presenter decides whether it shows; accepting, declining or opening the full consent screen
 * fades it out.
 */
public class PrivacyAgreementView extends LinearLayout implements ConsentViewPresenter.ConsentView {

    public ConsentViewPresenter presenter;

    /** Told once the agreement is closed. */
    public interface CloseListener {
    }

    public interface DismissListener extends CloseListener {
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_privacy_agreement, this);
        ((App) context.getApplicationContext()).appComponent.injectPrivacyView(this);
        presenter.view = this;
        findViewById(R.id.privacy_agreement_accept).setOnClickListener(new AcceptClickListener(this));
        findViewById(R.id.privacy_agreement_decline).setOnClickListener(new DeclineClickListener(this));
        findViewById(R.id.privacy_agreement_more).setOnClickListener(new ConsentActivityClickListener(this));
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDismissListener(DismissListener listener) {
        presenter.closeListener = listener;
    }

    /**
     * Disables the clicked button and fades the whole banner out over durationMillis; at the end
     * the presenter closes it (hidden, and the close listener told once).
     */
    public void animateHide(View clicked, long durationMillis) {
        clicked.setEnabled(false);
        animate().alpha(0f).setDuration(durationMillis).withEndAction(new Runnable() {
            @Override
            public void run() {
                new ConsentViewPresenter.CloseCallback(presenter).dismiss();
            }
        });
    }
}
