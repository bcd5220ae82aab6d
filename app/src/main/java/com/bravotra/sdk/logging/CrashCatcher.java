/*
 * Reports crashes and log records as JSON POSTs to the log endpoint built from DOMAIN, PORT and
 * PATHNAME. As the thread's uncaught-exception handler, it first starts a crash report. It then
 * passes the same exception to the handler stored with setDefaultHandler, so the app's usual crash
 * handling still runs. Either static postToGrayLog can also be called directly: one sends a record
 * the caller built, such as getLogData's result, and the other filters a throwable and builds the
 * crash record itself. The callbacks only write the result to the debug log.
 */
package com.bravotra.sdk.logging;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.bravotra.sdk.networking.AsyncCallback;
import com.bravotra.sdk.networking.BravoTraRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashCatcher implements Thread.UncaughtExceptionHandler {

    public static final String DOMAIN = "http://sdk-logs.example";
    public static final int PORT = 12201;
    public static final String PLATFORM = "android";
    public static final String PATHNAME = "gelf";

    String ua = "";
    String url = "";
    /**
     * Stays null until setDefaultHandler is called; while it is null, uncaughtException only
     * reports and does not pass the exception on.
     */
    Thread.UncaughtExceptionHandler defaultHandler;
    Context context;

    public CrashCatcher(Context context) {

        this.context = context;
        ua = WebSettings.getDefaultUserAgent(context);
    }

    /**
     * Give this the handler that was active before this one was installed, so the exception still
     * reaches it after the report.
     */
    public void setDefaultHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // The outcome arrives only through this callback, which writes it to the debug log; the
        // delegation below does not wait for it.
        postToGrayLog(context, thread, throwable, new AsyncCallback() {
            @Override
            public void onComplete(int statusCode, Object response, Map<String, List<String>> headers) {
                Log.d("BravoTraBanner", "grey log on complete, code: " + statusCode);
            }

            @Override
            public void onError(Exception e) {
                Log.d("BravoTraBanner", "grey log on error: " + e.toString());
            }
        });

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Builds a flat record with fixed platform and source values and the app's package name as
     * host. The caller's host, message and facility go under invh, short_message and facility. Any
     * exception while building makes it return null, so check the result before posting it.
     */
    public static JSONObject getLogData(Context context, String host, String shortMessage, String facility) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("platform", PLATFORM);
            jsonObject.put("ua", WebSettings.getDefaultUserAgent(context));
            jsonObject.put("host", context.getPackageName());
            jsonObject.put("core", "Core_3.2.3");
            jsonObject.put("invh", host);
            jsonObject.put("short_message", shortMessage);
            jsonObject.put("facility", facility);
            jsonObject.put("source", "com.bravotra.sdk");
        } catch (Throwable ignored) {
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Sends the given object as a JSON POST. Errors from building or posting the request are
     * caught and logged, so in that case the callback may never run.
     */
    public static void postToGrayLog(Context context, JSONObject jsonObject, AsyncCallback asyncCallback) {
        try {
            BravoTraRequest request = new BravoTraRequest(context, DOMAIN + ":" + PORT + "/" + PATHNAME);
            request.setHeader("Content-Type", "application/json");
            request.setData(jsonObject);
            request.post(asyncCallback);
        } catch (Throwable throwable) {
            Log.d("BravoTraBanner", throwable.toString());
        }
    }

    /**
     * Reports only throwables whose stack frames or message mention the SDK package; all others
     * are dropped without calling the callback. For example, a NullPointerException with a null
     * message and only app frames sends nothing.
     */
    public static void postToGrayLog(Context context, Thread thread, Throwable throwable, AsyncCallback asyncCallback) {
        if (Arrays.toString(throwable.getStackTrace()).contains("com.bravotra.sdk")
                || (throwable.getMessage() != null && throwable.getMessage().contains("com.bravotra.sdk"))) {
            JSONObject jsonObject;
            JSONArray jsonArray = new JSONArray();
            for (StackTraceElement sTE : throwable.getStackTrace()) {
                // Each frame becomes text such as "Foo, Foo.java:42 >> bar()". Only the
                // throwable's own frames are listed, not those of its cause.
                jsonArray.put(sTE.getClassName() + ", " + sTE.getFileName() + ":" + sTE.getLineNumber() + " >> " + sTE.getMethodName() + "()");
            }
            String ua = WebSettings.getDefaultUserAgent(context);
            jsonObject = new JSONObject();
            try {
                // The cause and the thread are stored as plain objects, so org.json renders them
                // with toString. A null cause leaves the key out, because JSONObject.put with null
                // removes the key.
                jsonObject.put("throwable", throwable.getCause());
                jsonObject.put("cause", jsonArray);
                jsonObject.put("thread", thread);
                jsonObject.put("ua", ua);
                jsonObject.put("core", "Core_3.2.3");
                jsonObject.put("package", "com.bravotra.sdk");
                jsonObject.put("short_message", "com.bravotra.sdk");
                jsonObject.put("host", "com.bravotra.sdk");
                jsonObject.put("facility", "CRASH");
                BravoTraRequest request = new BravoTraRequest(context, DOMAIN + ":" + PORT + "/" + PATHNAME);
                request.setHeader("Content-Type", "application/json");
                request.setData(jsonObject);
                request.post(asyncCallback);
                // Logs the whole payload, including the user agent, at debug level after the post
                // has started.
                Log.d("BravoTraBanner", "grey log data: " + jsonObject);
            } catch (Exception ex) {
                Log.d("BravoTraBanner", "exception");
            }
        }
    }
}
