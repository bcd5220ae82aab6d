/*
 * Decides, once the ads SDK has finished initializing, whether the consent view must be shown. The
 * check needs two things to be true: MoPub reports that GDPR applies, and the consent tool says
 * acceptance is still needed. It then either shows the presenter's view or dismisses it. Listeners
 * are kept in a set but are not used by the consent decision.
 */
package app.core.main.consent;

import android.content.Context;

import app.ads.sdk.SdkInitializer;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ConsentController implements ConsentListenerRegistry {
   public final ConsentToolHolder holder;
   /**
    * A HashSet, so adding the same listener twice keeps one entry and one remove call takes it
    * out.
    */
   public final Set<ConsentSettings.ConsentListener> listeners = new HashSet<>();

   public ConsentController(Context context, ConsentToolHolder holder) {
      this.holder = holder;
   }

   @Override
   public void addListener(ConsentSettings.ConsentListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public void ensureReady() {
      Objects.requireNonNull(this.holder);
   }

   @Override
   public void removeListener(ConsentSettings.ConsentListener listener) {
      this.listeners.remove(listener);
   }

   /**
    * The callback must be a ConsentCallbackAdapter that wraps a
    * ConsentViewPresenter.CloseCallback; any other type fails with a ClassCastException when
    * initialization finishes.
    */
   @Override
   public void requestConsent(final Callback2 callback) {
      SdkInitializer.InitializationCallback initializationCallback = new SdkInitializer.InitializationCallback() {
         @Override
         public void onInitializationFinished() {
            Callback2 request = callback;
            Objects.requireNonNull(ConsentController.this);
            PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
            boolean needsConsent = false;
            // gdprApplies returns a Boolean that may be null; Boolean.TRUE.equals treats null and
            // false alike. A null manager also counts as no consent needed.
            if (personalInfoManager == null ? false
                    : Boolean.TRUE.equals(personalInfoManager.gdprApplies())) {
               ConsentToolHolder toolHolder = ConsentController.this.holder;
               if (toolHolder.getConsentTool().needsAcceptance(toolHolder.context)) {
                  needsConsent = true;
               }
            }

            ConsentSettings.ConsentCallback consentCallback = ((ConsentCallbackAdapter)request).callback;
            if (needsConsent) {
               ConsentViewPresenter presenter = ((ConsentViewPresenter.CloseCallback)consentCallback).presenter;
               // A presenter that is already dismissed is not shown again.
               if (!presenter.dismissed) {
                  presenter.view.setVisible(true);
               }
            } else {
               ((ConsentViewPresenter.CloseCallback)consentCallback).dismiss();
            }

         }
      };
      // Run now if the SDK is already initialized, otherwise once it is
      SdkInitializer initializer = SdkInitializer.instance;
      // In init state 3 the callback runs at once on this thread; otherwise it is queued on the
      // initializer's listener list.
      if (initializer.initState == 3) {
         initializationCallback.onInitializationFinished();
      } else {
         initializer.listeners.add(initializationCallback);
      }
   }
}
