/*
 * Allows an action only when the AccountService reports a stored session; no other state is
 * checked.
 */
package app.feed.vote;

import app.account.AccountService;

public class ActionGuard {

    public final AccountService settings;

    public ActionGuard(AccountService settings) {
        this.settings = settings;
    }


    public boolean isAllowed() {
        return settings.hasStoredSession();
    }
}
