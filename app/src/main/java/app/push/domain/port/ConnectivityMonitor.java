/*
 * Port through which BasePushController registers to hear connectivity changes, reported as a
 * boolean.
 */
package app.push.domain.port;

public interface ConnectivityMonitor {
    interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    void addListener(ConnectivityListener listener);
}
