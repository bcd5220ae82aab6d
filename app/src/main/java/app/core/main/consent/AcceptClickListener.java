/*
 * Handles the accept button of the consent dialog: it stores the acceptance, asks the consent tool
 * to open its view if acceptance is still needed, then closes the hosting activity.
 */
package app.core.main.consent;

import android.app.Activity;
import android.view.View;

public final class AcceptClickListener implements View.OnClickListener {
   public final ConsentDialog host;

   public AcceptClickListener(ConsentDialog host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      ConsentDialog dialog = this.host;
      ConsentComponents components = dialog.components;
      ConsentSettings settings = components.settings;
      // The choice is stored before requestConsent runs, so anything that checks the stored choice
      // sees the acceptance.
      settings.markAccepted();
      ConsentRequester requester = components.requester;
      requester.requestConsent();
      Activity activity = dialog.getLifecycleActivity();
      // The dialog may no longer be attached to an activity, so finish is called only when there
      // is one.
      if (activity != null) {
         activity.finish();
      }

   }
}
