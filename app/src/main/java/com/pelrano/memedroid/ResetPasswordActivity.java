/*
 * Shows ResetPasswordFragment over a dimmed, transparent window and closes once the fragment
 * reports the password was reset. The token extra from the intent is handed to the fragment as its
 * argument.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import app.account.auth.ResetPasswordFragment;
import app.base.ThemedFragmentActivity;

public class ResetPasswordActivity extends ThemedFragmentActivity implements ResetPasswordFragment.ResetPasswordCallback
{
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup is scoped to this activity's fragment manager, so sharing the tag string with
        // PrivacyConsentActivity causes no clash. It keeps a recreated activity from adding a
        // second fragment.
        if (getSupportFragmentManager().findFragmentByTag("OkYgXCbnSAFKKtCpDx") == null) {
            Intent initialIntent = getIntent();
            // A missing extra yields a null token, which is passed to the fragment unchanged.
            String token = initialIntent.getStringExtra("OkYgO_AFK2kf2CpDx");
            Fragment fragment = new ResetPasswordFragment();
            Bundle arguments = new Bundle();
            arguments.putString("LFgS-Ghas_23", token);
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, fragment, "OkYgXCbnSAFKKtCpDx")
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.9F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onPasswordReset()
    {
        // Finishing is the only response to the reset callback; no result is set for the caller.
        finish();
    }
}
