package app.base;

import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;

/**
 * Set on the privacy agreement view; while that view exists, onCreate does not call loadAd itself.
 */
public final class PrivacyDismissListener
  implements PrivacyAgreementView.DismissListener {
	public final ContentActivity owner;

	public PrivacyDismissListener(ContentActivity owner) { this.owner = owner; }
}
