/*
 * Delivers notifications for pending chat messages. The notifier holder is injected when the
 * service is created. Each work item is throttled against the scheduler's last run time: if the
 * minimum interval has passed, it records the time, fetches pending messages and posts a single or
 * a combined notification; otherwise it arranges at most one delayed run. Nothing happens once the
 * notifier is stopped.
 */
package com.pelrano.memedroid.services;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import core.app.chat.data.ChatMessage;
import app.chat.notify.ChatNotifier;
import app.chat.notify.ChatNotifierHolder;
import app.chat.notify.ChatServiceScheduler;
import app.core.error.CodedApiException;
import b.f.m.factories.ComponentHolder;

import java.util.List;

public class ChatService extends JobIntentService {
    public static final int JOB_ID = 0;

    public ChatNotifierHolder chatHandler;

    @Override
    public void onCreate() {
        // Injection in onCreate sets chatHandler before any onHandleWork call reads it.
        super.onCreate();

        ((ComponentHolder) getApplication()).getAppComponent()
                .injectChatService(this);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        ChatNotifier notifier = chatHandler.notifier;
        if(!notifier.stopped) {
            // Throttle: run now if the minimum interval has passed, otherwise post one delayed run
            ChatServiceScheduler scheduler = notifier.scheduler;
            // For example, if MIN_INTERVAL_MILLIS were 5000 and 2000 ms had passed, the delayed
            // run would be posted 3000 ms out.
            long elapsed = scheduler.clock.getCurrentTimeMillis() - scheduler.lastRunMillis;
            long minInterval = ChatServiceScheduler.MIN_INTERVAL_MILLIS;
            boolean canRun;
            if(elapsed >= minInterval) {
                // The run time is recorded before fetching, so a failed fetch still starts a new
                // throttle window.
                scheduler.lastRunMillis = scheduler.clock.getCurrentTimeMillis();
                canRun = true;
            }
            else {
                long remaining = minInterval - elapsed;
                // While pending is true, further calls inside the window post nothing more.
                if(!scheduler.pending) {
                    scheduler.pending = true;
                    scheduler.handler.postDelayed(scheduler.delayedRun, remaining);
                }
                canRun = false;
            }

            if(canRun) {
                try {
                    List<ChatMessage> messages = notifier.repository.getPendingMessages();
                    // stopped is checked again after the fetch, and an empty list posts nothing.
                    if(!messages.isEmpty() && !notifier.stopped) {
                        if(messages.size() == 1) {
                            notifier.notifySingle(messages.get(0));
                        }
                        else {
                            notifier.notifyMultiple(messages);
                        }
                    }
                }
                catch(CodedApiException e) {
                    // Nothing to show
                }
            }
        }
    }
}
