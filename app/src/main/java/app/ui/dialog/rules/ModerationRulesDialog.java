/*
 * Moderation rules dialog whose remember checkbox writes its inverted state to a FlagStore fetched
 * in onCreate. It defines no factory method of its own.
 */
package app.ui.dialog.rules;

import android.os.Bundle;

import app.settings2.FlagStore;

import com.zalvarex.memedroidpro.R;

public class ModerationRulesDialog extends RememberCheckboxDialog {

    public FlagStore mModerationPrefs;

    @Override
    public int getCheckboxId() {
        return R.id.dialog_content_moderation_checkbox_remember;
    }

    @Override
    public void onRememberChanged(boolean pIsChecked) {
        if (getActivity() == null) return;
        // mModerationPrefs is set in onCreate, which runs before onViewCreated attaches the
        // checkbox listener, so it is ready by the first toggle.
        mModerationPrefs.setFlag(!pIsChecked);
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mModerationPrefs = getComponent().getFlagStore();
    }
}
