package app.chat.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import app.clock.Clock;

import com.pelrano.memedroid.services.ChatService;

/**
 * Throttles ChatService runs: ChatService runs at most once per MIN_INTERVAL_MILLIS and posts one
 * delayed run for requests that arrive inside the window.
 */
public class ChatServiceScheduler {
    public static final long MIN_INTERVAL_MILLIS = 5000L;

    public final Context context;
    public final Clock clock;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long lastRunMillis;
    public boolean pending;

    /**
     * Clears the pending flag and queues the service work again.
     */
    public final Runnable delayedRun = new Runnable() {
        @Override
        public void run() {
            pending = false;
            JobIntentService.enqueueWork(context, ChatService.class, 801, new Intent(context, ChatService.class));
        }
    };

    public ChatServiceScheduler(Context context, Clock clock) {
        this.context = context.getApplicationContext();
        this.clock = clock;
    }
}
