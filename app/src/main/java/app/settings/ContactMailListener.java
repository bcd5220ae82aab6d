/*
 * Builds and launches a support email intent prefilled with diagnostic text: platform release, app
 * version, device model and, when logged in, the username. The user then picks a mail app from a
 * chooser.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.account.AccountService;

import java.util.Objects;

public class ContactMailListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final MainSettingsFragment fragment;

    public ContactMailListener(MainSettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent emailIntent = new Intent("android.intent.action.SEND");
        emailIntent.setType("plain/text");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
        emailIntent.putExtra("android.intent.extra.SUBJECT", "Contact (Memedroid)");
        MainSettingsFragment fragment = this.fragment;
        Context context = this.context;
        Objects.requireNonNull(fragment);
        String text = "Android Version = " + Build.VERSION.RELEASE + "\n";
        // The username may be null, in which case the User line is left out.
        String user = AccountService.Provider.getInstance(context).getSession().getUsername();
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The suffix is p when the package name ends in pro and f otherwise, so version 5.1 of
            // such a build reads App Version = 5.1p; if the package lookup fails the line is
            // omitted.
            text = text + "App Version = " + pInfo.versionName + (context.getPackageName().endsWith("pro") ? "p" : "f") + "\n";
        } catch (PackageManager.NameNotFoundException e) {
        }
        text = text + "Device = " + Build.MODEL + " (" + Build.DEVICE + "-" + Build.PRODUCT + ")\n";
        if (user != null) {
            text = text + "User = " + user + "\n";
        }
        // Two trailing blank lines leave room under the diagnostics for the user's own message.
        emailIntent.putExtra("android.intent.extra.TEXT", text + "\n\n");
        // A chooser lets the user pick which app sends the mail.
        fragment.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
