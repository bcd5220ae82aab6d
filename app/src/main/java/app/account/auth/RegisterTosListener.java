/*
 * Clears any error on the terms checkbox whenever it is checked or unchecked, so an old validation
 * message goes away as soon as the user responds.
 */
package app.account.auth;

import android.widget.CompoundButton;

public class RegisterTosListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterFragment fragment;

    public RegisterTosListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.registerViews.tosCheckbox.setError(null);
    }
}
