/*
 * Base for rule dialogs with a remember checkbox. Subclasses name the checkbox id and handle its
 * changes, and onViewCreated wires the two together.
 */
package app.ui.dialog.rules;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import app.dialog2.CustomContentDialog;

public abstract class RememberCheckboxDialog extends CustomContentDialog {

    @CallSuper
    @Override
    public void onViewCreated(View pView, @Nullable Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);
        CheckBox lCheckBox = (CheckBox) pView.findViewById(getCheckboxId());
        // A layout without that checkbox id is left as it is. Otherwise the argument flag chooses
        // between showing the box with a RememberCheckListener attached or removing it from the
        // layout.
        if (lCheckBox != null) {
            if (getArguments().getBoolean("AkIjBrgYh2vxs")) {
                lCheckBox.setVisibility(View.VISIBLE);
                lCheckBox.setOnCheckedChangeListener(new RememberCheckListener(this));
            } else {
                lCheckBox.setVisibility(View.GONE);
            }
        }
    }

    @IdRes
    public abstract int getCheckboxId();

    public abstract void onRememberChanged(boolean pIsChecked);
}
