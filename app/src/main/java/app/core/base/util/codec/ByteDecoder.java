package app.core.base.util.codec;

import app.errors.StorageException;

/**
 * Stand-in for the decoder of the app's hidden strings (see EncodedStringReader). No decoder for
 * hidden strings is written here, so every call refuses with StorageException, which
 * EncodedStringReader turns into a null result.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String input) throws StorageException {
        throw new StorageException("decoding is not available");
    }
}
