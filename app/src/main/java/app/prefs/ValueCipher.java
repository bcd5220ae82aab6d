package app.prefs;

/**
 * Turns stored values into their on-disk form and back, under a key.
 */
public interface ValueCipher {

    String obfuscate(String value, String key);

    String unobfuscate(String value, String key) throws CipherException;
}
