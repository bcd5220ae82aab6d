/*
 * Completion that clears the controller's running flag, so the next requestSync can start another
 * sync.
 */
package app.push.domain;

public final class ResetRunningFlag implements PushSync.Completion {
    public final BasePushController controller;

    public ResetRunningFlag(BasePushController controller) {
        this.controller = controller;
    }

    @Override
    public final void perform() {
        controller.running = false;
    }
}
