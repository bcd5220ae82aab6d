/*
 * Starts the chat room activity with a room name and a timestamp as intent extras, holding the
 * launching Activity only through a weak reference.
 */
package app.chat.launch;

import android.app.Activity;
import android.content.Intent;

import com.pelrano.memedroid.ChatRoomActivity;

import java.lang.ref.WeakReference;

public class ChatLauncher {

    /**
     * The weak reference keeps the launcher from holding a finished Activity in memory;
     * launchChatRoom does nothing once it has been collected.
     */
    public final WeakReference<Activity> activityRef;

    public ChatLauncher(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void launchChatRoom(String roomName, long timestamp) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        Intent chatIntent = new Intent(activity, ChatRoomActivity.class);
        // The receiving activity must read these extras under exactly the same two keys.
        chatIntent.putExtra("w6eHbAy4eQBCEYknAIwm", roomName);
        chatIntent.putExtra("xgM3z6lsP7d89AFYarRL", timestamp);

        activity.startActivity(chatIntent);
    }

}
