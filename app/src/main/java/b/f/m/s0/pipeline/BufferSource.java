/*
 * Supplies a slice of items starting at offset, and reports failure as an ApiException.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;
import app.item.task.ItemList;

public interface BufferSource {

    ItemList read(long offset, int length) throws ApiException;
}
