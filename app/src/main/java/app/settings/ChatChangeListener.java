/*
 * Reacts to a new choice in the chat communication list. It decodes the chosen value and, when it
 * differs from the current setting, asks the page store to refresh with it. It always tells the
 * user the change was recorded.
 */
package app.settings;

import android.app.Activity;
import android.preference.Preference;
import android.widget.Toast;

import app.cache.model2.Index2;
import app.cache.tasks.PageStore;
import app.cache.tasks.RefreshTask;
import app.chat.IdEncoder;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public final class ChatChangeListener implements Preference.OnPreferenceChangeListener {
    public final MainSettingsFragment fragment;

    public ChatChangeListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        MainSettingsFragment fragment = this.fragment;
        ChatSettingsController controller = fragment.chatController;
        Objects.requireNonNull(controller);
        try {
            // The list value arrives as a string; a non-numeric one throws NumberFormatException,
            // which is swallowed so only the toast below runs.
            int decode = IdEncoder.decode(Integer.parseInt(String.valueOf(newValue)));
            // A decoded 0, or a value equal to the controller's current setting, starts no
            // request.
            if (!(decode == 0 || controller.chatSetting == decode)) {
                // The mode held before the change is passed to ChatUpdateCallback so it can put
                // the list back if the refresh fails.
                int communicationMode = controller.preferences.getCommunicationMode();
                Index2 index = new Index2(decode);
                PageStore requestQueue = controller.requestQueue;
                ChatUpdateCallback callback = new ChatUpdateCallback(controller, communicationMode);
                requestQueue.presenter.execute(new RefreshTask(requestQueue, index, callback));
            }
        } catch (NumberFormatException e) {
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Duration 1 is Toast.LENGTH_LONG; the toast is skipped when the fragment is detached.
            Toast.makeText(activity, R.string.preferences_chat_pref_changed_message, 1).show();
        }
        // Returning true lets the list preference store the new value right away.
        return true;
    }
}
