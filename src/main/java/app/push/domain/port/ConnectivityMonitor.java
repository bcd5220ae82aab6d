package app.push.domain.port;

public interface ConnectivityMonitor {
    interface ConnectivityListener {
    }

    /**
     * BasePushController adds its listener here once, from its constructor.
     */
    void addListener(ConnectivityListener listener);
}
