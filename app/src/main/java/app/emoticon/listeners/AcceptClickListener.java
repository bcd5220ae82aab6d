/*
 * Handles a tap on the privacy agreement's accept control, reaching the consent presenter through
 * the view given at construction and using its settings and requester in turn on each click.
 */
package app.emoticon.listeners;

import android.view.View;

import app.core.main.consent.ConsentViewPresenter;

import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;

/**
 * Hides the agreement view over 1000 ms, records acceptance, then issues the request.
 */
public final class AcceptClickListener implements View.OnClickListener {
    public final PrivacyAgreementView agreementView;

    public AcceptClickListener(final PrivacyAgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementView privacyAgreementView = this.agreementView;
        privacyAgreementView.animateHide(view, 1000L);
        ConsentViewPresenter consentViewPresenter = privacyAgreementView.presenter;
        // Stored before requestConsent is called, so the acceptance is recorded first.
        consentViewPresenter.settings.markAccepted();
        consentViewPresenter.requester.requestConsent();
    }
}
