/*
 * Completion that does nothing and ignores its constructor argument; used for inline syncs.
 */
package app.push.domain;

public class NoOpCompletion implements PushSync.Completion {
    public NoOpCompletion(PushSync presenter) { }

    @Override
    public void perform() { }
}
