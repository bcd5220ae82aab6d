/*
 * Opens the consent tool's view only if the tool reports that acceptance is still needed.
 */
package app.core.main.consent;

public class ConsentRequester {
    public final ConsentToolHolder holder;

    public ConsentRequester(ConsentToolHolder holder) {
        this.holder = holder;
    }

    public final void requestConsent() {
        ConsentToolHolder toolHolder = this.holder;
        if (toolHolder.getConsentTool().needsAcceptance(toolHolder.context)) {
            ConsentToolHolder current = this.holder;
            // Passes a close callback with no delegate, so closing the view does nothing except
            // check the holder.
            current.getConsentTool().openCmpConsentToolView(current.context, new ConsentCloseCallback(current, null));
        }

    }
}
