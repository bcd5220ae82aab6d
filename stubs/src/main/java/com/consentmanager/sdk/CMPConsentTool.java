// Stand-in for the consentmanager SDK consent tool (the SDK can't be had here). There is no
// consent web page: acceptance is needed while no consent string is stored under the IAB key in
// the default shared preferences, and opening the tool view closes it at once without a choice.
package com.consentmanager.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.consentmanager.sdk.callbacks.OnCloseCallback;
import com.consentmanager.sdk.model.CMPConfig;

public class CMPConsentTool {

    private static final String CONSENT_STRING_KEY = "IABConsent_ConsentString";

    private final CMPConfig config;

    private CMPConsentTool(CMPConfig config) {
        this.config = config;
    }

    public static CMPConsentTool createInstance(Context context, CMPConfig config) {
        return new CMPConsentTool(config);
    }

    public boolean needsAcceptance(Context context) {
        String consent = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(CONSENT_STRING_KEY, null);
        return consent == null || consent.isEmpty();
    }

    public void openCmpConsentToolView(Context context, final OnCloseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onWebViewClosed();
                }
            }
        });
    }
}
