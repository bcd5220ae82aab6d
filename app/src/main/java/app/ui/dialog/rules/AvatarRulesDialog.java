/*
 * Rules dialog for avatars, built on RememberCheckboxDialog. newInstance packs the title, OK
 * label, content layout, the checkbox flag and a required flag into the arguments. Ticking the
 * remember box writes the inverse state to a stored preference. When the dialog was marked
 * required, onPositiveClick tells the hosting activity if it implements RulesAcceptListener.
 */
package app.ui.dialog.rules;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.uri.LanguagePrefs;

import com.zalvarex.memedroidpro.R;

public class AvatarRulesDialog extends RememberCheckboxDialog {

    private static final String KEY_IS_REQUIRED = "KuyhTg6H7jhUIjg8:";

    /**
     * pRequestDoNotShow decides whether RememberCheckboxDialog shows the remember checkbox;
     * pIsRequired is read back in onPositiveClick.
     */
    public static AvatarRulesDialog newInstance(Context pContext, boolean pRequestDoNotShow, boolean pIsRequired) {
        AvatarRulesDialog dialog = new AvatarRulesDialog();

        Bundle lArgs = new Bundle();
        lArgs.putString("ufHMgiJXiZXrVJhXAno4", pContext.getString(R.string.avatar_rules_title));
        lArgs.putString("OrfZjSu91PbtUVfm249G", pContext.getString(R.string.ok));
        lArgs.putInt("ujqTn9XBC2cboo4uQbFy", R.layout.dialog_content_rules_avatar);
        lArgs.putBoolean("AkIjBrgYh2vxs", pRequestDoNotShow);
        lArgs.putBoolean(KEY_IS_REQUIRED, pIsRequired);

        dialog.setArguments(lArgs);
        return dialog;
    }

    @Override
    public int getCheckboxId() {
        return R.id.dialog_content_avatar_checkbox_remember;
    }

    @Override
    public boolean onPositiveClick(View pV) {
        boolean lIsRequired = getArguments().getBoolean(KEY_IS_REQUIRED);
        if (lIsRequired) {
            RulesAcceptListener lAcceptListener = null;

            FragmentActivity lActivity = getActivity();
            // The call is made only when the hosting activity implements the interface; other
            // hosts, or a dialog with no activity, get no call.
            if (lActivity instanceof RulesAcceptListener) {
                lAcceptListener = (RulesAcceptListener) lActivity;
            }

            if (lAcceptListener != null) lAcceptListener.onRulesAccepted();
        }

        // Returns false whether or not the dialog is required.
        return false;
    }

    @Override
    public void onRememberChanged(boolean pIsChecked) {
        FragmentActivity lActivity = getActivity();
        if (lActivity == null) return;
        // Stores the negation, so a ticked box saves false.
        LanguagePrefs.InstanceHolder.getInstance(lActivity).prefs.putBoolean("up_qlzaCNePMuHfgcyWUtGx", !pIsChecked);
    }

    public interface RulesAcceptListener {
        void onRulesAccepted();
    }
}
