package app.core.common.util.codec;

import app.errors.StorageException;

/**
 * Stand-in for the decoder of the app's hidden strings and keys (promo-code service address, its
 * public key and signatures). No decoder for hidden strings is written here, so every call refuses
 * with StorageException, which its callers already handle: promo-code redemption then fails and
 * grants nothing.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(byte[] input, int offset, int length) throws StorageException {
        throw new StorageException("decoding is not available");
    }
}
