/*
 * Rebuilds an encoded value from fixed string pieces and decodes it into text with ByteDecoder.
 * The reader holds no state that changes between calls, so every call to decode yields the same
 * result or null.
 */
package app.core.main.billing;

import app.core.base.util.codec.ByteDecoder;
import app.errors.StorageException;
import app.core.request.RequestExecutor;

public class EncodedStringReader {
    public final RequestExecutor storage;

    public EncodedStringReader(RequestExecutor requestExecutor) {
        this.storage = requestExecutor;
    }

    /**
     * Joins the pieces in array order and decodes the result. Changing, reordering or dropping any
     * piece changes the decoded output.
     */
    public String decode() {
        try {
            // The encoded value is stored in chunks
            String[] chunks = new String[]{
                    "TUlHZk1BMEdDU3",
                    "FHU0liM0RRR",
                    "UJBUVVBQTRHT",
                    "kFEQ0JpUUt",
                    "CZ1FEQjFqZ",
                    "nZqTHFWQ3IyT01",
                    "UQ2ZoRTV2UStua0Rj",
                    "Rkgvam5qc25i",
                    "d0dyZXAxMmVaZ",
                    "1l2RmhuaU1VWkNnO",
                    "EN3MXBzR3FOZVJ",
                    "jZmVvZmVGM2g0",
                    "QjdLNEFES01ZV3VlUjJ",
                    "hTVZyci9nMk51cmIw",
                    "bjVSSDRTZmswRHE4Q",
                    "nJmdW90R2Nja",
                    "VkrWkQyb2VsRGpicEQx",
                    "cGtPOXVxcV",
                    "QwNkxZQ0xLajlB",
                    "ZG5tK1NOL21O",
                    "aW53SURBUUF",
                    "C"
            };

            // Appending in index order rebuilds the single input string that ByteDecoder expects.
            StringBuilder builder = new StringBuilder();
            for(int index = 0; index < chunks.length; ++index) {
                String chunk = chunks[index];
                builder.append(chunk);
            }

            // Decode the joined string
            return new String(ByteDecoder.decode(builder.toString()));
        } catch (StorageException e) {
            // A StorageException during decoding gives null instead of a string, so callers must
            // handle a null result.
            return null;
        }
    }
}
