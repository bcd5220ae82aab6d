/*
 * On tap, hides the privacy agreement view and opens the privacy consent screen.
 */
package app.emoticon.listeners;

import android.content.Intent;
import android.view.View;

import com.pelrano.memedroid.PrivacyConsentActivity;
import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;

public final class ConsentActivityClickListener implements View.OnClickListener {
    public final PrivacyAgreementView agreementView;

    public ConsentActivityClickListener(final PrivacyAgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public final void onClick(View view) {
        PrivacyAgreementView privacyAgreementView = this.agreementView;
        // The hide animation and the activity launch start in the same click. The launch context
        // comes from the presenter's view, cast back to PrivacyAgreementView.
        privacyAgreementView.animateHide(view, 1000L);
        ((PrivacyAgreementView)privacyAgreementView.presenter.view).getContext().startActivity(new Intent(((PrivacyAgreementView)privacyAgreementView.presenter.view).getContext(), PrivacyConsentActivity.class));
    }
}
