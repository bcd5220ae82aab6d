/*
 * Adapter that forwards every checked-state change of the remember checkbox to the owning dialog's
 * onRememberChanged, passing on only the new state.
 */
package app.ui.dialog.rules;

import android.widget.CompoundButton;

public class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RememberCheckboxDialog dialog;

    public RememberCheckListener(RememberCheckboxDialog pDialog) {
        dialog = pDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton pButtonView, boolean pIsChecked) {
        dialog.onRememberChanged(pIsChecked);
    }
}
