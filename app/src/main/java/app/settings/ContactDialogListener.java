/*
 * Shows a confirmation dialog before contacting the developer; confirming hands off to
 * ContactMailListener, and cancelling only closes the dialog.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;

import com.zalvarex.memedroidpro.R;

public final class ContactDialogListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public ContactDialogListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // The fragment must be attached here, since getActivity() is dereferenced; the application
        // context goes to the mail listener for package and session lookups.
        Context applicationContext = fragment.getActivity().getApplicationContext();
        // A null negative listener makes Cancel simply dismiss the dialog.
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.contact_us).setMessage(R.string.contact_developer_message).setPositiveButton(R.string.continue_, new ContactMailListener(fragment, applicationContext)).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
        return true;
    }
}
