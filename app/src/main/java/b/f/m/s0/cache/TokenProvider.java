/*
 * Supplies the pipeline's token as the username of the current account session, found through the
 * locator's context.
 */
package b.f.m.s0.cache;

import app.account.AccountService;
import app.account.UserSession;
import b.f.m.s0.pipeline.TokenSource;

public class TokenProvider implements TokenSource {

    public final AppServiceLocator locator;

    public TokenProvider(AppServiceLocator locator) {
        this.locator = locator;
    }

    @Override
    public String getToken() {
        // The session is looked up on every call rather than stored.
        return ((UserSession) AccountService.Provider.getInstance(locator.context).getSession()).getUsername();
    }
}
