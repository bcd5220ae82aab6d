package app.prefs;

/**
 * A stored value could not be turned back into its plain form.
 */
public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }
}
