/*
 * Runnable that passes a SavedImage to the owner's listener.onError; ImageSaveUseCase posts it
 * after a save yields a URI.
 */
package app.usecase.task;

public final class DeliverErrorTask implements Runnable {
    public final ImageSaveUseCase owner;
    public final ImageSaver.SavedImage error;

    public DeliverErrorTask(ImageSaveUseCase owner, ImageSaver.SavedImage error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.listener.onError(error);
    }
}
