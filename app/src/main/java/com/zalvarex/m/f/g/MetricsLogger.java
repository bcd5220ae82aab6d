/*
 * One shared instance keeps a count per event id. logEvent adds one and writes a debug log line,
 * and getCount returns 0 for ids never logged. Both methods lock the instance, so counts from
 * different threads are not lost.
 */
package com.zalvarex.m.f.g;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts ad network events by id (one id per mediation adapter request).
 */
public class MetricsLogger {

    private static final MetricsLogger INSTANCE = new MetricsLogger();

    private final Map<Integer, Integer> counts = new HashMap<>();

    public static MetricsLogger getInstance() {
        return INSTANCE;
    }

    public synchronized void logEvent(int eventId) {
        Integer count = counts.get(eventId);
        counts.put(eventId, count == null ? 1 : count + 1);
        Log.d("MetricsLogger", "event " + eventId);
    }

    public synchronized int getCount(int eventId) {
        Integer count = counts.get(eventId);
        return count == null ? 0 : count;
    }
}
