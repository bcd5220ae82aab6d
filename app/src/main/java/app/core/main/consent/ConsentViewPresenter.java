/*
 * Controls a consent banner view. checkAndShow dismisses the view at once, or asks the registry
 * whether consent is needed. CloseCallback is the single path that hides the view and tells the
 * close listener. The dismissed flag is shared by the callback and ConsentController, so once the
 * view is hidden it is never shown again.
 */
package app.core.main.consent;

import android.content.Context;

import app.base.PrivacyDismissListener;

import com.pelrano.memedroid.views.widgets.PrivacyAgreementView;

public class ConsentViewPresenter {
   public ConsentView view;
   public final ConsentRequester requester;
   public final ConsentSettings settings;
   public PrivacyAgreementView.CloseListener closeListener;
   /**
    * Set only by CloseCallback.dismiss; it stops repeat close notifications and stops the view
    * from being shown again.
    */
   public boolean dismissed;
   public ConsentSettings.ConsentListener listener = new ConsentSettings.ConsentListener() {
   };

   public ConsentViewPresenter(ConsentSettings settings, ConsentRequester requester) {
      this.settings = settings;
      this.requester = requester;
   }

   /**
    * The view must be assigned first; getContext is called on it and throws if it is null.
    */
   public final void checkAndShow() {
      ConsentSettings settings = this.settings;
      this.view.getContext();
      CloseCallback callback = new CloseCallback(this);
      // Dismiss right away when ads are not shown or a consent choice is already stored
      if (!settings.cache.shouldShowAds()) {
         callback.dismiss();
      } else if (settings.preferences.getConsentFlag() != 0) {
         callback.dismiss();
      } else {
         settings.listenerRegistry.requestConsent(new ConsentCallbackAdapter(callback));
      }
   }

   public static class CloseCallback implements ConsentSettings.ConsentCallback {
      public final ConsentViewPresenter presenter;

      public CloseCallback(ConsentViewPresenter presenter) {
         this.presenter = presenter;
      }

      /**
       * Idempotent: a second call finds dismissed set and does nothing. The view must be a
       * PrivacyAgreementView; 8 is View.GONE.
       */
      public void dismiss() {
         ConsentViewPresenter current = this.presenter;
         if (!current.dismissed) {
            current.dismissed = true;
            ((PrivacyAgreementView)current.view).setVisibility(8);
            PrivacyAgreementView.CloseListener closeListener = current.closeListener;
            // The close listener is optional; when set, it must be a PrivacyDismissListener so its
            // owner can be told.
            if (closeListener != null) {
               ((PrivacyDismissListener)closeListener).owner.onPrivacyAgreementClosed();
            }
         }

      }
   }

   public interface ConsentView {
      Context getContext();

      void setVisible(boolean visible);
   }
}
