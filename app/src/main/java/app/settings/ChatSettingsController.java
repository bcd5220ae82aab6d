/*
 * Holds the chat communication setting and the services the settings screen uses to load and
 * change it. MainSettingsFragment injects it and sets itself as its view, and the request
 * callbacks write results back through applyChatSetting.
 */
package app.settings;

import android.preference.ListPreference;

import app.cache.tasks.PageRequestHandler;
import app.cache.tasks.PageStore;
import app.chat.IdEncoder;
import app.core.error.ErrorMessageProvider;
import app.feed.vote.ActionGuard;
import app.mvp.fragment.ViewMarker;
import app.settings2.ChatSettings;

public class ChatSettingsController {
    public final ActionGuard availability;
    /**
     * Last applied value; ChatChangeListener compares new choices against it to skip requests that
     * would change nothing.
     */
    public int chatSetting;
    public final PageRequestHandler dispatcher;
    public final ErrorMessageProvider messageFormatter;
    public final ChatSettings preferences;
    public final PageStore requestQueue;
    /**
     * Assigned by MainSettingsFragment.onCreate; applyChatSetting casts it to
     * MainSettingsFragment, so it must be set, and be that type, before any callback runs.
     */
    public ChatSettingsView view;

    /**
     * Records the value and mirrors it, IdEncoder-encoded, into the chat list preference; setValue
     * is skipped when that preference is not on the screen.
     */
    public static void applyChatSetting(ChatSettingsController controller, int value) {
        controller.chatSetting = value;
        ChatSettingsView view = controller.view;
        String chatSettingsValues = String.valueOf(IdEncoder.encode(value));
        ListPreference preference = (ListPreference) ((MainSettingsFragment) view).findPreference("chat_communication_settings");
        if (preference != null) {
            preference.setValue(chatSettingsValues);
        }
    }

    public interface ChatSettingsView extends ViewMarker {
    }

    public ChatSettingsController(ChatSettings preferences, PageStore requestQueue, PageRequestHandler dispatcher, ActionGuard availability, ErrorMessageProvider messageFormatter) {
        this.preferences = preferences;
        this.requestQueue = requestQueue;
        this.dispatcher = dispatcher;
        this.availability = availability;
        this.messageFormatter = messageFormatter;
    }
}
