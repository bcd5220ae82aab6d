package app.core.main.widget.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog2.MessageDialog;
import app.main.WarningPopup;

import com.google.gson.Gson;

/**
 * The server's warning popup (from get_app_status). The popup arrives as a JSON argument; each
 * button opens its URL when the popup gives one, and closes the dialog.
 */
public class WarningDialog extends MessageDialog {

    public final WarningPopup getPopup() {
        String json = getArguments() != null ? getArguments().getString("OloKIjU8jgnxUJa") : null;
        WarningPopup popup = json != null ? new Gson().fromJson(json, WarningPopup.class) : null;
        return popup != null ? popup : new WarningPopup();
    }

    @Override
    public CharSequence getTitle() {
        return getPopup().title;
    }

    @Override
    public CharSequence getMessage() {
        return getPopup().message;
    }

    @Override
    public String getPositiveText() {
        return getPopup().positiveButton;
    }

    @Override
    public String getNegativeText() {
        return getPopup().negativeButton;
    }

    @Override
    public boolean onPositiveClick(View v) {
        openUrl(getPopup().positiveButtonUrl);
        return false;
    }

    @Override
    public boolean onNegativeClick(View v) {
        openUrl(getPopup().negativeButtonUrl);
        return false;
    }

    public final void openUrl(String url) {
        if (url != null && getActivity() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
