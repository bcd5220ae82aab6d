/*
 * License policy built on the server-managed policy that grants access outright when the last
 * recorded response code is 256, and leaves every other code to the parent's decision.
 */
package app.license;

import android.content.Context;

import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class ServerPolicy extends ServerManagedPolicy {

    public ServerPolicy(Context context, Obfuscator obfuscator) {
        super(context, obfuscator);
    }

    @Override
    public boolean allowAccess() {
        int code = mLastResponse;
        if (code != 256) {
            return super.allowAccess();
        }

        return true;
    }
}
