/*
 * Session listener that registers itself with the AccountService as soon as it is constructed. All
 * four session callbacks are empty, so subclasses override only the ones they need.
 */
package app.ui2;

import android.content.Context;

import app.account.AccountService;
import app.auth.callback.SessionListener;
import app.context.AppContextHolder;

public class ListenerView extends AppContextHolder implements SessionListener {
    public ListenerView(Context context) {
        super(context);
        // Registration happens in the constructor, so the instance stays registered until
        // setListening(false) is called.
        this.setListening(true);
    }

    /**
     * The service is looked up again on every call, using the inherited appContext.
     */
    public AccountService getSession() {
        return AccountService.Provider.getInstance(this.appContext);
    }

    @Override
    public void onSessionOpened() {
    }

    @Override
    public void onSessionRefreshed() {
    }

    @Override
    public void onSessionClosed() {
    }

    @Override
    public void onSessionExpired() {
    }

    /**
     * Passing false removes this listener, which is the only way shown to stop callbacks.
     */
    public void setListening(boolean enable) {
        if (enable) {
            this.getSession().addListener(this);
        } else {
            this.getSession().removeListener(this);
        }

    }
}
