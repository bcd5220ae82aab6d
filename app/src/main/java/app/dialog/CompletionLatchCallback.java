/*
 * Turns an asynchronous result callback into a status a blocked thread can read: success writes 0
 * into the shared ApiError, and failure writes the exception's error code. In both cases the latch
 * is counted down afterwards.
 */
package app.dialog;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import net.rentarex.ApiError;

import java.util.concurrent.CountDownLatch;

/**
 * Same contract as StatusLatchCallback: either outcome updates target first, then releases the
 * latch once.
 */
public class CompletionLatchCallback implements ResultCallback2 {

    public final ApiError target;
    public final CountDownLatch latch;

    public CompletionLatchCallback(AppContextHolder holder, ApiError target, CountDownLatch latch) {
        this.target = target;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        target.setStatusCode(0);
        latch.countDown();
    }

    @Override
    public void onFailure(ApiException e) {
        this.target.setStatusCode(e.errorCode);
        this.latch.countDown();
    }
}
