/*
 * Opens the forgot-password dialog from the login screen. It first looks for the tag in the
 * fragment manager, so a repeated tap does not stack a second copy.
 */
package app.account.auth;

import android.view.View;

import androidx.fragment.app.Fragment;

public class ForgotPasswordClickListener2 implements View.OnClickListener {

    public final LoginFragment owner;

    public ForgotPasswordClickListener2(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Fragment dialog = owner.getFragmentManager().findFragmentByTag("KmgXvUgS2_8gkdXaDlgAx");
        if (dialog == null) {
            new ForgotPasswordDialog().show(owner.getFragmentManager(), "KmgXvUgS2_8gkdXaDlgAx");
        }
    }
}
