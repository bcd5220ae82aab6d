/*
 * Opens the terms dialog from the register screen when clicked, unless a dialog with the same tag
 * is already attached.
 */
package app.account.auth;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog2.TermsDialog;

public class RegisterDialogClickListener implements View.OnClickListener {
    public final RegisterFragment fragment;

    public RegisterDialogClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final String dialogTag = "rf_Hk9k8J78J/fLspAds";
        // FacebookLoginFragment.showTermsDialog uses the same tag, so within one fragment manager
        // either path sees a dialog opened by the other.
        Fragment dialog = fragment.getFragmentManager().findFragmentByTag(dialogTag);

        if (dialog == null) {
            TermsDialog.newInstance().show(fragment.getFragmentManager(), dialogTag);
        }
    }
}
