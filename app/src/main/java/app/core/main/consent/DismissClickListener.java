/*
 * Handles the dismiss button of the consent dialog: it stores a rejection, lets the consent tool
 * open its view if acceptance is still needed, then closes the hosting activity.
 */
package app.core.main.consent;

import android.app.Activity;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
   public final ConsentDialog host;

   public DismissClickListener(ConsentDialog host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      ConsentDialog dialog = this.host;
      ConsentComponents components = dialog.components;
      ConsentSettings settings = components.settings;
      // The rejection is stored before requestConsent, matching the accept path's order.
      settings.markRejected();
      ConsentRequester requester = components.requester;
      requester.requestConsent();
      Activity activity = dialog.getLifecycleActivity();
      if (activity != null) {
         activity.finish();
      }

   }
}
