package app.errors;

/**
 * Thrown by the byte decoders when their input cannot be decoded.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
