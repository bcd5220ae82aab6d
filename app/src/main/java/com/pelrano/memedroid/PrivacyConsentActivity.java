/*
 * Shows ConsentDialog over a transparent window that darkens the screen behind it. The dialog is
 * added only when no fragment with its tag exists, so a recreated activity reuses the restored one
 * instead of stacking a second.
 */
package com.pelrano.memedroid;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.core.main.consent.ConsentDialog;
import app.base.ThemedFragmentActivity;

public class PrivacyConsentActivity extends ThemedFragmentActivity
{
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("OkYgXCbnSAFKKtCpDx") == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, new ConsentDialog(), "OkYgXCbnSAFKKtCpDx")
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // dimAmount runs from 0 to 1, so 0.9 leaves the content behind nearly black. The flag is
        // OR-ed in to keep the window's other flags.
        params.dimAmount = 0.9F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
