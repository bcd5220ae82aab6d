/*
 * Runs MyUploadsLoader.load on the background executor and delivers the result or the ApiException
 * to a listener through the callback executor. execute stores the offset and listener in fields
 * that run reads later. One instance should therefore not get a second request before the first
 * one finishes.
 */
package myuploads.load;

import app.core.error.ApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.util.callback.Callback2;

public class MyUploadsLoadTask extends ExecutorRunnable {

    public final MyUploadsLoader repository;
    public Callback2<MyUploadsResult, ApiException> listener;
    public int offset;

    public MyUploadsLoadTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, MyUploadsLoader repository) {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
    }

    public void execute(int offset, Callback2<MyUploadsResult, ApiException> listener) {
        this.listener = listener;
        this.offset = offset;
        backgroundExecutor.execute(this);
    }

    @Override
    public void run() {
        try {
            final MyUploadsResult result = repository.load(offset);
            // result is final so the callback can capture it. Only ApiException is caught, so any
            // other exception leaves run without reaching the listener.
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        } catch (final ApiException exception) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onError(exception);
                }
            });
        }
    }
}
