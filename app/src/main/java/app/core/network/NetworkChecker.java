/*
 * Reports whether Wi-Fi is connected and whether any network is usable.
 */
package app.core.network;

public interface NetworkChecker {
    boolean isWifiConnected();

    boolean isNetworkAvailable();
}
