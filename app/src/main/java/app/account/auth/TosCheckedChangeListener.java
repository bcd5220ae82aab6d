/*
 * Clears the error that ValidatedSubmitClickListener puts on the terms checkbox as soon as the box
 * is toggled, checked or unchecked.
 */
package app.account.auth;

import android.widget.CompoundButton;

public class TosCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final OAuthLoginRegisterFragment owner;

    public TosCheckedChangeListener(OAuthLoginRegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.viewHolder.tosCheckBox.setError(null);
    }
}
