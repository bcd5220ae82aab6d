/*
 * Shared holder of SDK start-up state. When the SDK reports it has finished initializing,
 * sdkListener changes initState from 1 to 3, calls every registered InitializationCallback, then
 * empties the set, so callbacks added afterwards are not called by that run.
 */
package app.ads.sdk;

import com.mopub.common.SdkInitializationListener;

import java.util.HashSet;
import java.util.Set;

public class SdkInitializer {

    public static SdkInitializer instance = new SdkInitializer();

    public int initState = 1;

    public SdkInitializationListener sdkListener = new SdkInitializationListener() {
        @Override
        public void onInitializationFinished() {
            initState = 3;
            for (final InitializationCallback l : listeners) {
                l.onInitializationFinished();
            }
            listeners.clear();
        }
    };
    public final Set<InitializationCallback> listeners = new HashSet<>();

    public interface InitializationCallback {
        void onInitializationFinished();
    }

}
