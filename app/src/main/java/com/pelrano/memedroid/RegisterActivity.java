package com.pelrano.memedroid;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.account.auth.RegisterFragment;
import app.base.ThemedFragmentActivity;

/**
 * Dialog-style host for the e-mail registration form, started from the login screen.
 */
public class RegisterActivity extends ThemedFragmentActivity implements RegisterFragment.RegisterCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tagged fragment.
        if (getSupportFragmentManager().findFragmentByTag("register_fragment") == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RegisterFragment(), "register_fragment")
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same dimmed, transparent window as the login screen.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.9F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Closes once registered. When the account still needs activation the fragment shows the
     * "e-mail sent" dialog, so the screen stays until the user leaves it.
     */
    @Override
    public void onRegistered(boolean requireActivation, boolean pendingReview) {
        if (!requireActivation) {
            finish();
        }
    }
}
