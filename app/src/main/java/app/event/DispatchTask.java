/*
 * Runnable that delivers its stored event through its dispatcher, so delivery runs on whatever
 * thread calls run.
 */
package app.event;

public class DispatchTask implements Runnable {
    public final EventData event;
    public final EventDispatcher dispatcher;

    public DispatchTask(EventDispatcher dispatcher, EventData event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        dispatcher.dispatch(event);
    }
}
