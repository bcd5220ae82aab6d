/*
 * Runnable that hands a ResultHolder to the owner's listener.onSuccess; ImageSaveUseCase posts it
 * with null when rendering or saving fails.
 */
package app.usecase.task;

import app.cache.result2.ResultHolder;

public final class DeliverResultTask implements Runnable {

    public final ImageSaveUseCase owner;
    public final ResultHolder result;

    public DeliverResultTask(ImageSaveUseCase owner, ResultHolder result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.listener.onSuccess(result);
    }
}
