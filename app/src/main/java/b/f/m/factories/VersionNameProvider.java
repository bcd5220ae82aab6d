/*
 * Serves as a TokenSource whose token is the username of the current session from AccountService.
 */
package b.f.m.factories;

import android.content.Context;

import app.account.AccountService;
import app.account.UserSession;
import b.f.m.s0.pipeline.TokenSource;

public class VersionNameProvider implements TokenSource {

    public final Context context;

    public VersionNameProvider(ApplicationModule applicationModule, Context context) {
        this.context = context;

    }

    @Override
    public String getToken(){
        // The session is cast to UserSession, so a session of another type fails with
        // ClassCastException.
        return ((UserSession) AccountService.Provider.getInstance(context).getSession()).getUsername();

    }
}
