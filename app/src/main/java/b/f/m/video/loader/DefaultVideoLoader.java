/*
 * A ProxyVideoLoader built from a Context, with no added behavior.
 */
package b.f.m.video.loader;

import android.content.Context;

public class DefaultVideoLoader extends ProxyVideoLoader {
    public DefaultVideoLoader(Context context) {
        super(context);
    }
}
