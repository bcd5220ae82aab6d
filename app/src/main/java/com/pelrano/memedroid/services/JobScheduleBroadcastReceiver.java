/*
 * Relays a work intent to JobIntentService through a broadcast. createIntent stores the work
 * intent and job id as extras on an explicit intent aimed at this receiver. onReceive reads them
 * back and enqueues the work for the component named in the work intent.
 */
package com.pelrano.memedroid.services;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.core.app.JobIntentService;

public class JobScheduleBroadcastReceiver extends BroadcastReceiver {

    // Wraps a work intent and its job id for delivery to this receiver
    public static Intent createIntent(Context context, Intent work, int jobId) {
        // Explicit intent, so the broadcast reaches only this receiver class.
        Intent intent = new Intent(context, JobScheduleBroadcastReceiver.class);
        intent.putExtra("xCn_JaFkKg-23_sjGk", work);
        intent.putExtra("xCn_OkyH6GrMkOg)s-2", jobId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Parcelable workIntentParcelable = intent.getParcelableExtra("xCn_JaFkKg-23_sjGk");
        // Falls back to job id 10 when the extra is absent.
        int jobIdExtra = intent.getIntExtra("xCn_OkyH6GrMkOg)s-2", 10);

        if(workIntentParcelable instanceof Intent) {
            Intent workIntent = (Intent)workIntentParcelable;
            ComponentName component = workIntent.getComponent();

            // enqueueWork needs a target service, so a work intent with no explicit component is
            // dropped, as is a missing or non-Intent extra.
            if(component == null) {
                return;
            }

            JobIntentService.enqueueWork(context, component, jobIdExtra, workIntent);
        }
    }
}
