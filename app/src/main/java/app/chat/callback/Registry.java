package app.chat.callback;

/**
 * Loads the image at url for the owner named by registryKey.
 */
public interface Registry {
    void register(String url, RegistryKey registryKey);

    interface RegistryKey {
    }
}
