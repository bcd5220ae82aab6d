/*
 * Forwards the consent tool's web view close event to an optional delegate.
 */
package app.core.main.consent;

import com.consentmanager.sdk.callbacks.OnCloseCallback;

import java.util.Objects;

public class ConsentCloseCallback implements OnCloseCallback {
   public final ConsentToolHolder holder;
   public final OnCloseCallback delegate;

   public ConsentCloseCallback(ConsentToolHolder holder, OnCloseCallback delegate) {
      this.holder = holder;
      this.delegate = delegate;
   }

   @Override
   public void onWebViewClosed() {
      OnCloseCallback callback = this.delegate;
      // A null delegate is allowed; ConsentRequester passes null, and then only the holder check
      // runs.
      if (callback != null) {
         callback.onWebViewClosed();
      }

      // Throws NullPointerException if the holder is null, after the delegate has been called.
      Objects.requireNonNull(this.holder);
   }
}
