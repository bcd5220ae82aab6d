/*
 * Bundles the requester and settings that the dialog's accept and dismiss click listeners both
 * need.
 */
package app.core.main.consent;

public class ConsentComponents {
   public final ConsentRequester requester;
   public final ConsentSettings settings;

   public ConsentComponents(ConsentRequester requester, ConsentSettings settings) {
      this.requester = requester;
      this.settings = settings;
   }
}
