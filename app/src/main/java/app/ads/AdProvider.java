/*
 * Base for ad providers. It holds the application context, an SdkConfig built from the given
 * context with a fixed app id string, and a ready flag.
 */
package app.ads;

import android.content.Context;

import app.ads.sdk.SdkConfig;

public abstract class AdProvider {

    public final SdkConfig sdkConfig;
    public final Context appContext;
    public boolean ready;

    public AdProvider(Context ctx, boolean testMode) {
        this.appContext = ctx.getApplicationContext();
        this.sdkConfig = new SdkConfig(ctx, "YOUR_MOPUB_AD_UNIT_ID");
    }

}
