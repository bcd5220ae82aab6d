/*
 * Handles the outcome of a chat setting refresh: success stores the returned index, failure
 * restores the previous mode in the list and shows the error text.
 */
package app.settings;

import android.view.View;
import android.widget.Toast;

import app.cache.model2.Index2;
import app.cache.tasks.PageStore;
import app.core.error.ErrorWithCode;

public class ChatUpdateCallback implements PageStore.PageStoreCallback {
    public final ChatSettingsController controller;
    /**
     * Communication mode read before the user's change, used to undo the list value on failure.
     */
    public final int selectedValue;

    public ChatUpdateCallback(ChatSettingsController controller, int selectedValue) {
        this.controller = controller;
        this.selectedValue = selectedValue;
    }

    @Override
    public void onError(Object error) {
        ErrorWithCode errorWithCode = (ErrorWithCode) error;
        // Reverting first keeps the list from showing a choice that was not applied.
        ChatSettingsController.applyChatSetting(this.controller, this.selectedValue);
        ChatSettingsController.ChatSettingsView chatSettingsView = this.controller.view;
        String message = this.controller.messageFormatter.describeResponse(errorWithCode);
        View fragView = ((MainSettingsFragment) chatSettingsView).getView();
        // No toast when the fragment has no view; duration 0 is Toast.LENGTH_SHORT.
        if (fragView != null) {
            Toast.makeText(fragView.getContext(), message, 0).show();
        }
    }

    @Override
    public void onSuccess(Object value) {
        this.controller.chatSetting = ((Index2) value).index;
    }
}
