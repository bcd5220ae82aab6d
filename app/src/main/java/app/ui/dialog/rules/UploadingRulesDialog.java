/*
 * Upload rules dialog on RememberCheckboxDialog, with only an OK button and no required mode.
 * newInstance fills the arguments with the title, OK label, content layout and checkbox flag.
 * Ticking the remember box writes the inverted state to a stored preference.
 */
package app.ui.dialog.rules;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.uri.LanguagePrefs;

import com.zalvarex.memedroidpro.R;

public class UploadingRulesDialog extends RememberCheckboxDialog {

    public static UploadingRulesDialog newInstance(Context pContext, boolean pRequestDoNotShow) {
        UploadingRulesDialog dialog = new UploadingRulesDialog();

        Bundle lArgs = new Bundle();
        lArgs.putString("ufHMgiJXiZXrVJhXAno4", pContext.getString(R.string.uploading_rules_title));
        lArgs.putString("OrfZjSu91PbtUVfm249G", pContext.getString(R.string.ok));
        lArgs.putInt("ujqTn9XBC2cboo4uQbFy", R.layout.dialog_content_rules_uploading);
        // Read by RememberCheckboxDialog.onViewCreated to show or hide the checkbox.
        lArgs.putBoolean("AkIjBrgYh2vxs", pRequestDoNotShow);

        dialog.setArguments(lArgs);
        return dialog;
    }

    @Override
    public int getCheckboxId() {
        return R.id.dialog_content_uploading_checkbox_remember;
    }

    @Override
    public void onRememberChanged(boolean pIsChecked) {
        FragmentActivity lActivity = getActivity();
        // Changes made while the dialog has no activity are dropped.
        if (lActivity == null) return;
        LanguagePrefs.InstanceHolder.getInstance(lActivity).prefs.putBoolean("up_Wli0KXQQUOfEi30Q2yuH", !pIsChecked);
    }
}
