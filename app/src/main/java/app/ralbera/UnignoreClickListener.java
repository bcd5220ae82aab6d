package app.ralbera;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Delete-button handler for a row. It asks to confirm removing this username (mode 2).
 */
public class UnignoreClickListener implements View.OnClickListener {

    public final RalbeRaAdapter adapter;
    public final String username;

    public UnignoreClickListener(RalbeRaAdapter adapter, String username) {
        this.adapter = adapter;
        this.username = username;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener == null) return;
        // This assumes the adapter's listener is an RalbeRaFragment.
        Fragment fragment = (RalbeRaFragment) this.adapter.listener;
        // This tag is shared with the add dialog in RalbeRaFragment, so repeated taps never
        // stack a second dialog of either kind.
        if (fragment.getFragmentManager().findFragmentByTag("e6ifS3xBav5cFCsca07L") == null) {
            IgnoreUserDialog dialog = new IgnoreUserDialog();
            Bundle bundle = new Bundle();
            bundle.putString("g1xzoLalHJwav210HqxS", username);
            bundle.putInt("4rplcnOR0XpIdOwWD1To", 2);
            dialog.setArguments(bundle);
            dialog.show(fragment.getFragmentManager(), "e6ifS3xBav5cFCsca07L");
        }
    }
}
