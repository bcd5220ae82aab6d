/*
 * Hands an asynchronous result to a waiting thread by writing a status code into target, 0 on
 * success or the exception's errorCode on failure, before counting down the latch. Because the
 * write comes first, a thread returning from await sees the code.
 */
package app.dialog;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import net.rentarex.ApiError;

import java.util.concurrent.CountDownLatch;

public class StatusLatchCallback implements ResultCallback2 {

    public final ApiError target;
    public final CountDownLatch latch;

    public StatusLatchCallback(AppContextHolder holder, ApiError target, CountDownLatch latch) {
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
