/*
 * Receives the result of the conversation load that MainSettingsFragment starts on creation. A
 * successful result is written into the controller and the chat list, while an error changes
 * nothing.
 */
package app.settings;

import app.cache.model2.Index2;
import app.cache.tasks.PageRequestHandler;
import app.core.error.ErrorWithCode;

public class ChatRequestCallback implements PageRequestHandler.PageCallback {
    public final ChatSettingsController controller;

    public ChatRequestCallback(ChatSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(Object error) {
        ErrorWithCode errorWithCode = (ErrorWithCode) error;
    }

    @Override
    public void onSuccess(Object value) {
        // The result must be an Index2, otherwise the cast throws.
        ChatSettingsController.applyChatSetting(this.controller, ((Index2) value).index);
    }
}
