/*
 * Receives either one page of users or an error for a single page request.
 */
package b.f.m.s0.pipeline;

import app.core.error.ApiException;
import app.subscriptions.model.UserPage;

public interface ChunkListener {

    void onError(ApiException error);
    void onChunk(UserPage chunk);
}
