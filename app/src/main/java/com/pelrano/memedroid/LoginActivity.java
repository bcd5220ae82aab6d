/*
 * Shows the login screen as a dimmed overlay with a transparent background, and closes as soon as
 * the account session is loaded. onCreate registers with the account service for event type 1400,
 * and onDestroy unregisters. onStart and onEvent both check the session and call finish. The
 * finish override reports RESULT_OK only if the session is loaded at that moment.
 */
package com.pelrano.memedroid;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.event.EventData;
import app.event.EventListener;
import app.account.auth.LoginFragment;
import app.account.AccountService;
import app.account.UserSession;
import app.base.ThemedFragmentActivity;

public class LoginActivity extends ThemedFragmentActivity implements EventListener {

  /**
   * Account service obtained in onCreate; the same instance must be used for unregisterAll in
   * onDestroy.
   */
  public AccountService component;

  @Override
  public void finish() {
    // Without a loaded session no result is set, so the caller gets the default cancelled result.
    if (((UserSession) AccountService.Provider.getInstance(this).getSession()).isLoaded()) {
      setResult(RESULT_OK);
    }
    super.finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.component = AccountService.Provider.getInstance(this);
    this.component.register(this, 1400);

    // The tag check keeps a restored LoginFragment from being duplicated on android.R.id.content
    // after recreation.
    if (getSupportFragmentManager().findFragmentByTag("OkYgXCbnSAFKKtCpDx") == null) {
      getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginFragment(), "OkYgXCbnSAFKKtCpDx").commit();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    this.component.unregisterAll(this);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onStart() {
    super.onStart();
    Window window = getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // A 0.9 dim behind the window plus a transparent background darkens the previous screen
    // instead of hiding it.
    lp.dimAmount = 0.9f;
    lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    window.setAttributes(lp);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // Someone already logged in when the screen starts never sees the form.
    if (((UserSession) AccountService.Provider.getInstance(this).getSession()).isLoaded()) {
      finish();
    }
  }

  @Override public void onEvent(EventData eventData) {
    // Only events of the type registered in onCreate trigger the session check.
    if (1400 == eventData.type) {
      if (((UserSession) AccountService.Provider.getInstance(this).getSession()).isLoaded()) {
        finish();
      }
    }
  }
}
